/*
 * ImageProcessor takes on several roles, and the integer kind chosen at construction decides which
 * one it plays. process turns a captured camera image into a ProcessedImage; for kinds 8 and 9 it
 * hands the image to decodeRegion instead. createStorage builds file-backed event storage for
 * kinds 0 and 1 and a no-op store for every other kind. The companion functions drive a
 * text-selection session: createSession registers a handle as the host's current one, and
 * updateCursor only dispatches bounds while that handle is still current. Most of the interface
 * overrides return empty or false defaults.
 */
package app.image

import analytics.config.AmplitudeConfiguration
import analytics.encoding.EncoderFactory
import analytics.files.FileStorage
import analytics.session.StorageConfig
import analytics.session.StorageHandle
import analytics.session.StorageProvider
import analytics.support.NoopStorage
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProcessingUtil
import app.camera.ImageSource
import app.onboarding2.RangeUtil
import app.onboarding2.TextLayoutBuilder
import app.onboarding2.TextLayoutResult
import app.onboarding2.TextStyleSpec
import app.ui.handlers.MultiLambda
import capture.CapturedImage
import concurrency.Futures
import coordinates.Density
import drawing.DrawTarget
import drawing.PaintHandle
import exif.ExifData
import exif.RotationUtil
import futures.PendingResult
import geometry.Bounds
import geometry.OffsetUtil
import imageinfo.CaptureImageInfo
import imaging.ImageProxy
import imaging.ImageReaderProxy
import imaging.SizedImage
import metadata.ExifReader
import offsets.DialogHelper
import pipeline.ImageSink
import pipeline.ProcessorConfig
import pipeline.ProcessorSettings
import preconditions.Checks
import processing.ProcessedImage
import quirks.ExtensionMarker
import quirks.ExtensionRegistry
import rects.OffsetMath
import sizes.Sizes
import textfield.CursorState
import textfield.ResultCallback
import textfield.TextMeasure
import textinput.EditProcessor
import textinput.OffsetMapping
import textinput.Policy
import textinput.SelectionHandle
import textinput.SelectionHost
import textinput.SelectionState
import textinput.StyledText
import textstyle.TextDecorations
import units.PackedSize
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.Objects
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.l_2
import kotlin.math.max
import kotlin.math.min

/** Unified entry point for image processing and storage infrastructure. */
open class ImageProcessor(@JvmField var kind: Int) : ImageSource, ImageSink, StorageProvider {

  /** Kinds outside the supported set fall back to kind 2; the second argument is not used. */
  constructor(kind: Int, extra: Int) : this(
    when (kind) {
      // For example, kind 17 stays 17, while kind 7 or kind 0 becomes 2.
      3, 4, 5, in 14..29 -> kind
      else -> 2
    }
  )

  companion object {
    @JvmStatic fun createSession(
      host: SelectionHost,
      config: SelectionState,
      processor: EditProcessor,
      policy: Policy,
      readClipboard: ResultCallback,
      onClipboardWritten: ResultCallback,
    ): SelectionHandle {
      val handle = Ref.ObjectRef<SelectionHandle?>()
      val dispatcher =
        host.dispatcher.apply {
          start(
            config,
            policy,
            MultiLambda(9, processor, readClipboard, handle),
            onClipboardWritten,
          )
        }

      return SelectionHandle(host, dispatcher).also {
        // Storing the handle as the host's current one lets updateCursor ignore handles that a
        // later session has replaced.
        host.currentHandle.set(it)
        handle.element = it
      }
    }

    /** Underlines the given range, mapped through the text's offset mapping. */
    @JvmStatic fun applyRangeStyle(packed: Long, text: StyledText): StyledText {
      val mapping = text.offsetMapping
      // The high 32 bits hold the start offset, so packed = (3 shl 32) or 7 yields a start of 3
      // before mapping.
      val start = mapping.map((packed shr 32).toInt())
      val end = mapping.map(RangeUtil.end(packed))

      val builder = TextLayoutBuilder(text.text)
      // Taking min and max keeps the style range ordered even for a backward selection whose
      // mapped start lies after its end.
      builder.addStyle(TextStyleSpec(textDecoration = TextDecorations.underline), min(start, end), max(start, end))
      return StyledText(builder.build(), mapping)
    }

    @JvmStatic fun emitSelection(target: DrawTarget, packed: Long, mapping: OffsetMapping, layout: TextLayoutResult?, paint: PaintHandle?) {
      val start = mapping.map(RangeUtil.min(packed))
      val end = mapping.map(RangeUtil.max(packed))

      // A collapsed selection (a plain cursor) draws nothing, and layout is dereferenced only when
      // the range is non-empty.
      if (start != end) {
        target.emitPath(layout!!.getPathForRange(start, end), paint)
      }
    }

    @JvmStatic fun updateCursor(config: SelectionState, cursor: CursorState, layout: TextLayoutResult?, target: Density?, handle: SelectionHandle?, checkDispatched: Boolean, mapping: OffsetMapping) {
      // Returning here first means layout, target and handle may be null whenever checkDispatched
      // is false.
      if (!checkDispatched) return

      val charIdx = mapping.map(RangeUtil.max(config.selection))
      // A cursor at the end of the text uses the box of the previous character; with text "abc"
      // and charIdx 3, that is the box of index 2. For empty text it measures a box 1 unit wide
      // and as tall as one line in the cursor's style.
      val bounds = if (charIdx < layout!!.layoutInput.text.length) layout.getBoundingBox(charIdx)
                   else if (charIdx != 0) layout.getBoundingBox(charIdx - 1)
                   else TextMeasure.measure(cursor.style,
                       cursor.density,
                       cursor.fontResolver,
                       TextMeasure.emptyText,
                       1).let { Bounds(0.0f, 0.0f, 1.0f, PackedSize.height(it).toFloat()) }

      // The top-left corner is converted into the target's local coordinates, and the rectangle
      // keeps the box's width and height.
      val offset = target!!.toLocal(DialogHelper.pack(bounds.left, bounds.top)).run {
        OffsetMath.rectOf(DialogHelper.pack(OffsetUtil.x(this), OffsetUtil.y(this)),
            Sizes.pack(bounds.right - bounds.left, bounds.bottom - bounds.top))
      }

      // Bounds are dispatched only if no newer session has replaced this handle on the host.
      if (handle!!.host.currentHandle.get() == handle) handle.dispatcher.onSelectionBounds(offset)
    }
  }

  /**
   * Any kind other than 8 or 9 casts the input to CapturedImage, so passing the wrong type throws
   * a ClassCastException.
   */
  fun process(data: Any?): Any? = when (kind) {
      8, 9 -> decodeRegion(data as ProcessedImage)
      else -> {
        val captured = data as CapturedImage
        val inImg = captured.image

        // EXIF is read only for JPEG. The buffer is rewound before its whole capacity is copied
        // and rewound again afterwards, so later readers start at position 0. An IOException is
        // rethrown as an ImageCaptureException.
        val exif = if (inImg.getFormat() == ImageFormat.JPEG) try {
          inImg.getPlanes()[0].getBuffer().let { b ->
            b.rewind()
            ByteArray(b.capacity()).also { b.get(it) }.let { ExifData(ExifReader(ByteArrayInputStream(it))) }.also {
              inImg.getPlanes()[0].getBuffer().rewind()
            }
          }
        } catch (e: IOException) {
          throw ImageCaptureException("Failed to extract EXIF data.", e)
        } else null

        val quirk = ExtensionRegistry.find(ExtensionMarker::class.java) as ExtensionMarker?

        // Without the quirk, JPEG crop and rotation are re-expressed relative to the EXIF orientation.
        val decodeAndCrop = quirk == null && inImg.getFormat() == ImageFormat.JPEG
        val metadata = captured.metadata

        if (decodeAndCrop) {
          Checks.checkNotNull(exif, "JPEG image must have exif.")
          val size = Size(inImg.getWidth(), inImg.getHeight())
          // This is the rotation left after EXIF: metadata 90 and EXIF 90 give 0, while 270 and 0
          // give 270, which is sideways and swaps width and height. The double modulo turns -90
          // into 270.
          val rotation = metadata.rotationDegrees - exif!!.getRotation()
          val rotatedSize =
            if (RotationUtil.isSideways((rotation % 360 + 360) % 360)) Size(size.height, size.width)
            else size
          val matrix = RotationUtil.rectToRect(rotation,
              RectF(0.0f, 0.0f, size.width.toFloat(), size.height.toFloat()),
              RectF(0.0f, 0.0f, rotatedSize.width.toFloat(), rotatedSize.height.toFloat()),
              false)
          // The crop is mapped through the same rotation matrix. sort repairs the left/right and
          // top/bottom order if rotation inverted them, and round snaps the result to integer
          // pixels.
          val cropF = RectF(metadata.cropRect)
          matrix.mapRect(cropF)
          cropF.sort()
          val cropRect = Rect()
          cropF.round(cropRect)
          val exifRotation = exif.getRotation()
          // The transform starts as a copy, so postConcat appends the rotation without changing
          // the metadata's own matrix.
          val transform = Matrix(metadata.sensorToBufferTransform)
          transform.postConcat(matrix)
          // The reported rotation is the EXIF rotation, because the remaining rotation is already
          // applied to the size, crop and transform.
          ProcessedImage.of(inImg, exif, rotatedSize, cropRect, exifRotation, transform,
              (inImg.getImageInfo() as CaptureImageInfo).captureResult)
        } else {
          // Otherwise crop, rotation and transform pass through unchanged, with the size taken
          // straight from the image.
          val cropRect = metadata.cropRect
          val rotationDegrees = metadata.rotationDegrees
          val sensorToBuffer = metadata.sensorToBufferTransform
          val captureResult = (inImg.getImageInfo() as CaptureImageInfo).captureResult
          ProcessedImage.of(inImg, exif, Size(inImg.getWidth(), inImg.getHeight()),
              cropRect, rotationDegrees, sensorToBuffer, captureResult)
        }
      }
    }

  /**
   * These overrides are inert: setters ignore their input, and queries return false, null, an
   * empty Rect or nothing.
   */
  override fun attach(delegate: ProcessorConfig) {}

  override fun accepts(image: ImageProxy): Boolean = false

  override fun isActive(): Boolean = false

  override fun setFlag(active: Boolean) {}

  override fun getSettings(): ProcessorSettings? = null

  override fun setSettings(settings: ProcessorSettings) {}

  override fun reset() {}

  override fun setActiveState(state: Boolean) {}

  override fun getBounds(): Rect = Rect()

  override fun isEnabled(): Boolean = false

  override fun setLimit(limit: Int) {}

  /**
   * The result is an already completed future holding an empty list, whatever the arguments.
   */
  override fun listAsync(offset: Int, limit: Int, itemsProvider: List<*>): PendingResult<List<*>> =
      Futures.immediateFuture(Collections.emptyList<Any>())

  override fun getImage(): ImageProxy? = null

  fun applyOffset(offsetX: Float, offsetY: Float, offsetZ: Float, target: OffsetSink) {
    target.offset(offsetX, 0.0f)
  }

  /**
   * This is true for any instance of the CustomImageProcessor subclass.
   */
  fun isCustom(): Boolean = this is CustomImageProcessor

  /**
   * Kinds 0 and 1 each get their own shared-preferences name keyed by the API key, plus their own
   * subdirectory, so the two stores never share state.
   */
  override fun createStorage(config: StorageConfig): StorageHandle = when (kind) {
    0 -> (config.configuration as AmplitudeConfiguration).run {
      val sharedPreferences = context.getSharedPreferences("amplitude-events-$apiKey", Context.MODE_PRIVATE)
      FileStorage(
        apiKey,
        (encoderFactory as EncoderFactory).create(config),
        sharedPreferences,
        File(storageDirectory(), "events"),
        config.diagnostics,
      )
    }

    1 -> (config.configuration as AmplitudeConfiguration).run {
      val sharedPreferences = context.getSharedPreferences("amplitude-identify-intercept-$apiKey", Context.MODE_PRIVATE)
      FileStorage(
        apiKey,
        (encoderFactory as EncoderFactory).create(config),
        sharedPreferences,
        File(storageDirectory(), "identify-intercept"),
        config.diagnostics,
      )
    }

    else -> NoopStorage()
  }

  /**
   * Kind 8 decodes only the crop region into a bitmap; any other kind, including 9, goes through a
   * one-off image reader.
   */
  fun decodeRegion(data: ProcessedImage): ProcessedImage = when (kind) {
    8 -> {
      val cropRect = data.cropRect
      val bytes = data.data as ByteArray
      val decoder =
        try {
          // Bytes that cannot be decoded raise an IOException, which is rethrown as an
          // ImageCaptureException.
          BitmapRegionDecoder.newInstance(bytes, 0, bytes.size, false)!!
        } catch (e: IOException) {
          throw ImageCaptureException("Failed to decode JPEG.", e)
        }
      val decoded = decoder.decodeRegion(cropRect, BitmapFactory.Options())!!
      val exif = Objects.requireNonNull(data.exif)
      // The decoded bitmap is already cropped, so the new crop rect covers the full bitmap.
      val bounds = Rect(0, 0, decoded.width, decoded.height)
      val matrix = Matrix(data.sensorToBufferTransform)
      // Shifting by the crop origin keeps the transform aligned: with a crop at left 100 and top
      // 50, buffer point (100, 50) maps to (0, 0).
      matrix.postTranslate(-cropRect.left.toFloat(), -cropRect.top.toFloat())

      ProcessedImage(
        decoded,
        exif,
        42,
        Size(decoded.width, decoded.height),
        bounds,
        data.rotationDegrees,
        matrix,
        data.captureResult,
      )
    }

    else -> {
      // Re-encodes the JPEG bytes into an image through a one-off reader.
      val reader = ImageReaderProxy(l_2.g(data.size.width, data.size.height, ImageFormat.JPEG, 2))
      val image = ImageProcessingUtil.a(reader, data.data as ByteArray)
      // The reader is closed as soon as its single image has been obtained.
      reader.close()
      // A null image fails here with a NullPointerException, before the cast to SizedImage.
      Objects.requireNonNull(image)
      val exif = Objects.requireNonNull(data.exif)
      val sized = image as SizedImage
      ProcessedImage.of(
        image,
        exif,
        Size(sized.getWidth(), sized.getHeight()),
        data.cropRect,
        data.rotationDegrees,
        data.sensorToBufferTransform,
        data.captureResult,
      )
    }
  }
}
