/*
 * Shows a live preview from the legacy android.hardware.Camera and picks its preview and picture
 * sizes. setCamera and the SurfaceHolder callbacks share the surfaceAvailable, sizeKnown,
 * layoutPending and previewing flags, so the camera can arrive before or after the surface:
 * surfaceCreated attaches a camera that is already set, and setCamera attaches to an existing
 * surface and replays the last surfaceChanged. surfaceChanged chooses sizes, resizes the view to
 * the preview's aspect ratio, waits for the next surfaceChanged if it resized, and then starts the
 * preview. When startPreview fails, the size is dropped and the method calls itself again, with
 * reentryDepth tracking the nesting.
 */
package fi.telretix.shye.deprecated.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public Camera camera;
    public final String logTag;
    public SurfaceHolder previewHolder;
    public boolean previewing;
    public boolean surfaceAvailable;
    public int surfaceFormat;
    public int surfaceHeight;
    public int surfaceWidth;
    /**
     * True between a resize request and the next surfaceChanged, which then reuses the stored
     * sizes instead of choosing new ones.
     */
    public boolean layoutPending = false;
    /**
     * Set by surfaceChanged and cleared by surfaceDestroyed, so setCamera only replays dimensions
     * that belong to the current surface.
     */
    public boolean sizeKnown = false;
    /**
     * Nesting depth of surfaceChanged; every exit path decrements it, so it is 1 inside the
     * outermost call and 2 or more inside a retry.
     */
    public int reentryDepth = 0;

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.logTag = "CameraPreview";
        this.previewing = false;
        this.surfaceAvailable = false;
        this.previewHolder = getHolder();
        this.previewHolder.setType(3);
        this.previewHolder.addCallback(this);
    }

    /**
     * Filled by setCamera from the camera parameters; surfaceChanged removes sizes that failed to
     * start, so this list shrinks across retries.
     */
    public List<Camera.Size> supportedPreviewSizes;
    public List<Camera.Size> supportedPictureSizes;
    public Camera.Size previewSize = null;
    public Camera.Size pictureSize = null;


    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    public Camera getCamera() {
        return this.camera;
    }

    /**
     * The old camera's preview is stopped and its preview callback cleared before the new one
     * takes its place; passing null only detaches. If setPreviewDisplay fails, the method returns
     * without replaying surfaceChanged.
     */
    public void setCamera(Camera camera) {
        if (this.camera != null) {
            if (this.previewing) {
                this.previewing = false;
                if (this.camera != null) {
                    this.camera.stopPreview();
                }
            }
            this.camera.setPreviewCallback(null);
            this.camera = null;
        }
        this.camera = camera;
        if (camera != null) {
            this.supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();
            this.supportedPictureSizes = this.camera.getParameters().getSupportedPictureSizes();
            if (this.surfaceAvailable) {
                try {
                    this.camera.setPreviewDisplay(this.previewHolder);
                } catch (IOException e) {
                    Log.e(this.logTag, "IOException caused by setPreviewDisplay()", e);
                    return;
                }
            }
            if (this.sizeKnown) {
                surfaceChanged(this.previewHolder, this.surfaceFormat, this.surfaceWidth, this.surfaceHeight);
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The flag is set even with no camera, so a later setCamera can attach to this surface.
        this.surfaceAvailable = true;
        if (this.camera == null) {
            return;
        }
        try {
            this.camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(this.logTag, "IOException caused by setPreviewDisplay()", e);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Resetting all flags makes the next surface go through a full size pass, not reuse the
        // old one.
        this.surfaceAvailable = false;
        this.layoutPending = false;
        this.sizeKnown = false;
        if (this.previewing) {
            this.previewing = false;
            if (this.camera != null) {
                this.camera.stopPreview();
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        boolean layoutChanged = false;
        this.surfaceFormat = format;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.sizeKnown = true;
        this.reentryDepth++;
        String tag = this.logTag;
        if (this.camera != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            boolean portrait = getResources().getConfiguration().orientation == 1;
            if (!this.layoutPending) {
                int wid = width;
                int hei = height;
                // In portrait the surface dimensions are swapped so the ratio is comparable with
                // camera sizes given as width by height: a 1080x1920 surface gives wid 1920, hei
                // 1080, targetRatio ≈ 1.778.
                if (portrait) {
                    wid = height;
                    hei = width;
                }
                float targetRatio = (float) wid / hei;
                Camera.Size bestPreviewSize = null;
                float lowestDelta = Float.MAX_VALUE;
                // Closest aspect ratio wins; on a tie prefer the smallest size that still covers the target width
                for (Camera.Size size : this.supportedPreviewSizes) {
                    float newAspectRatioDelta = Math.abs(targetRatio - (float) size.width / size.height);
                    // Tie example with target width 1920: if 2560x1440 is seen first it wins on
                    // ratio; then 1920x1080 ties, covers 1920 and is narrower, so it replaces it.
                    // In the reverse order 2560 is rejected because it is not narrower.
                    boolean isNewSizeAcceptable = newAspectRatioDelta <= lowestDelta ? newAspectRatioDelta < lowestDelta || (size.width >= wid && (bestPreviewSize == null || size.width < bestPreviewSize.width)) : bestPreviewSize == null;
                    if (isNewSizeAcceptable) {
                        bestPreviewSize = size;
                        lowestDelta = newAspectRatioDelta;
                    }
                }
                // Reached for example when every preview size has been removed after failed
                // starts.
                if (bestPreviewSize == null) {
                    Log.e(tag, "No preview sizes left to try");
                    this.reentryDepth--;
                    return;
                }
                float aspect = (float) bestPreviewSize.width / bestPreviewSize.height;
                Camera.Size bestPictureSize = null;
                float lowestDelta2 = Float.MAX_VALUE;
                // Closest aspect ratio to the preview wins; on a tie prefer the largest size
                for (Camera.Size size2 : this.supportedPictureSizes) {
                    float pictureAspectRatioDelta = Math.abs(aspect - (float) size2.width / size2.height);
                    // On a ratio tie, a picture replaces the current one only if it is at least as
                    // wide as the chosen preview and wider than the current pick.
                    boolean isNewSizeAcceptable2 = pictureAspectRatioDelta <= lowestDelta2 ? pictureAspectRatioDelta < lowestDelta2 || (size2.width >= bestPreviewSize.width && (bestPictureSize == null || size2.width > bestPictureSize.width)) : bestPictureSize == null;
                    if (isNewSizeAcceptable2) {
                        bestPictureSize = size2;
                        lowestDelta2 = pictureAspectRatioDelta;
                    }
                }
                if (bestPictureSize == null) {
                    throw new IllegalStateException("No picture sizes available at all");
                }
                this.previewSize = bestPreviewSize;
                this.pictureSize = bestPictureSize;

                float previewWidth = portrait ? this.previewSize.height : this.previewSize.width;
                float previewHeight = portrait ? this.previewSize.width : this.previewSize.height;
                // Fit-inside scaling: for a 1080x1800 surface and a 1280x720 preview in portrait,
                // scale = min(1080/720, 1800/1280) = 1.40625, giving 1012x1800, so the view is
                // resized.
                float scaleWidth = width / previewWidth;
                float scaleHeight = height / previewHeight;
                float scale = Math.min(scaleWidth, scaleHeight);
                android.view.ViewGroup.LayoutParams lpsContainer = getLayoutParams();
                int heiFinal = (int) (scale * previewHeight);
                int widFinal = (int) (scale * previewWidth);
                if (widFinal != getWidth() || heiFinal != getHeight()) {
                    lpsContainer.height = heiFinal;
                    lpsContainer.width = widFinal;
                    setLayoutParams(lpsContainer);
                    requestLayout();
                    layoutChanged = true;
                }
                // Stays false when the view already has the fitted size, so the preview starts in
                // this same call.
                this.layoutPending = layoutChanged;
                // After a resize, wait for the next surfaceChanged before starting the preview
                if (layoutChanged && this.reentryDepth <= 1) {
                    this.reentryDepth--;
                    return;
                }
            }
            // When layoutPending was true on entry, these are the sizes stored by the call that
            // requested the resize.
            parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
            parameters.setPictureSize(this.pictureSize.width, this.pictureSize.height);
            this.camera.setParameters(parameters);
            this.layoutPending = false;
            boolean success = false;
            try {
                if (this.camera != null) {
                    this.camera.startPreview();
                    this.previewing = true;
                    success = true;
                }
            } catch (Exception e) {
                Log.e(tag, "Exception caused by startPreview()", e);
            }
            // A failed start removes that size and retries with the same width and height, so the
            // next-best size is tried; the recursion ends once a start succeeds or the list is
            // empty.
            if (!success) {
                System.out.println("REMOVING\u00a0FAILED\u00a0SIZE");
                this.supportedPreviewSizes.remove(this.previewSize);
                this.previewSize = null;
                if (this.supportedPreviewSizes.size() > 0) {
                    surfaceChanged(null, 0, width, height);
                } else {
                    Log.e(tag, "Gave up starting preview");
                }
            }
        }
        // Every path reaches a decrement except the IllegalStateException thrown for an empty
        // picture-size list.
        this.reentryDepth--;
    }
}
