/*
 * Runs a deferred camera action chosen by the integer kind, casting target and argument to the
 * types that kind expects, so callers must pair them correctly; any other kind does nothing. Kind
 * 19 handles a failed capture by reporting the exception. Kind 20 takes the JPEG bytes buffered in
 * the writer's stream, reads their EXIF rotation, and unbinds the capture use case. If the
 * activity has a meal, it then rotates, scales and square-crops the picture, saves it as the
 * meal's image file, and finishes the activity.
 */
package app.camera.dispatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.utils.Exif;
import androidx.camera.lifecycle.ProcessCameraProvider;

import analytics.crash.CrashReporter;


import app.sharing.CameraImageWriter;




import fi.telretix.shye.CameraXActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import meal.Meal2;


/**
 * Runs one of several deferred camera, capture and UI actions, selected by {@code kind}.
 */
public final class DispatchTask implements Runnable {

    /**
     * Only 19 and 20 are handled by run; for both, target is a CameraImageWriter, while argument
     * is an ImageCaptureException for 19 and an OutputFileResults for 20.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Parameter order is target, kind, argument, which differs from the field order above.
     */
    public DispatchTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object argument = this.argument;
        switch (kind) {
            // Failure path: a null writer throws IllegalStateException; otherwise the capture
            // error goes to the crash reporter.
            case 19:
                CameraImageWriter errorTakeRequest = (CameraImageWriter) target;
                ImageCaptureException error = (ImageCaptureException) argument;
                CameraImageWriter errorWriter = errorTakeRequest;
                if (errorWriter != null) {
                    Objects.requireNonNull(errorWriter);
                    CrashReporter.getInstance().recordException(error);
                    Bitmap.CompressFormat compressFormat = CameraXActivity.COMPRESS_FORMAT;
                    Objects.toString(error);
                } else {
                    throw new IllegalStateException("One and only one callback is allowed.");
                }
                break;
            // Success path: the picture is read from the writer's in-memory stream, and the output
            // file results are only null-checked.
            case 20:
                CameraImageWriter resultTakeRequest = (CameraImageWriter) target;
                ImageCapture.OutputFileResults outputFileResults = (ImageCapture.OutputFileResults) argument;
                CameraImageWriter imageWriter = resultTakeRequest;
                Objects.requireNonNull(imageWriter);
                Objects.requireNonNull(outputFileResults);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageWriter.stream.toByteArray(), 0, imageWriter.stream.toByteArray().length);
                Exif exif = null;
                try {
                    byte[] byteArray = imageWriter.stream.toByteArray();
                    // EXIF is parsed from the same bytes; an IOException here is reported and
                    // printed rather than rethrown.
                    exif = Exif.createFromInputStream(new ByteArrayInputStream(byteArray));
                } catch (IOException e) {
                    CrashReporter.getInstance().recordException(e);
                    e.printStackTrace();
                }
                // The rotation is stored on the activity because the save steps below read it from
                // there.
                imageWriter.activity.rotation = exif.getRotation();
                CameraXActivity captureActivity = imageWriter.activity;
                ProcessCameraProvider cameraProvider = captureActivity.cameraProvider;
                UseCase[] useCases = {captureActivity.imageCapture};
                cameraProvider.getClass();
                // Unbinding the image capture use case releases it from the camera provider before
                // processing starts.
                cameraProvider.unbind(useCases);
                CameraXActivity mealActivity = imageWriter.activity;
                Meal2 meal = mealActivity.meal;
                // Without a meal, nothing is written and handleMissingMeal takes over.
                if (meal != null) {
                    // For meal id 42 the name is "42_1.jpg".
                    String fileName = String.format("%d_%d.jpg", Long.valueOf(meal.getId()), 1);
                    OutputStream stream = null;
                    File tempFile = null;
                    boolean saved = false;
                    try {
                        // The image is written to a temporary file in the cache directory first
                        // and moved to its final name only after it is fully written.
                        tempFile = File.createTempFile("meal", null, mealActivity.getCacheDir());
                        // Any non-zero EXIF rotation turns the bitmap by that many degrees.
                        if (mealActivity.rotation != 0) {
                            bitmap = CameraXActivity.rotateBitmap(bitmap, mealActivity.rotation);
                        }
                        // Scale towards the target size, then crop a centred square.
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Pictures taller than 1920 pixels aim at 1920x1080, others at 720x1280.
                        // Then the longer side keeps its target and the other is scaled to keep
                        // the aspect ratio; with equal sides the preset pair is used unchanged.
                        // For 4000x3000: 1920 wide and 3000/(4000/1920.0) = 1440 high.
                        int targetWidth = 1920;
                        int targetHeight;
                        if (height > 1920) {
                            targetHeight = 1080;
                        } else {
                            targetWidth = 720;
                            targetHeight = 1280;
                        }
                        if (width > height) {
                            targetHeight = (int) (height / ((float) width / targetWidth));
                        } else if (height > width) {
                            targetWidth = (int) (width / ((float) height / targetHeight));
                        }
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                        int side = Math.min(scaled.getWidth(), scaled.getHeight());
                        // Continuing 4000x3000: side is 1440, left is (1920-1440-1)/2 = 239, and
                        // top is -1, which integer division turns into 0. The result is a centred
                        // 1440x1440 crop.
                        int left = (scaled.getWidth() - side - 1) / 2;
                        int top = scaled.getHeight() - side - 1;
                        Bitmap cropped = Bitmap.createBitmap(scaled, left, top / 2, side, side);
                        stream = new BufferedOutputStream(new FileOutputStream(tempFile));
                        cropped.compress(CameraXActivity.COMPRESS_FORMAT, 100, stream);
                        stream.close();
                        String absolutePath = tempFile.getAbsolutePath();
                        ExifInterface exifInterface = new ExifInterface(absolutePath);
                        // The pixels were already rotated above, so any orientation tag other than
                        // 1 (normal) is reset to keep viewers from rotating the picture again.
                        if (exifInterface.getAttributeInt("Orientation", 1) != 1) {
                            exifInterface.setAttribute("Orientation", Integer.toString(1));
                            exifInterface.saveAttributes();
                        }
                        // The file is moved into the activity's file storage under fileName; a
                        // failed rename throws, so the meal is not saved and saved stays false.
                        if (!tempFile.renameTo(mealActivity.getFileStreamPath(fileName).getAbsoluteFile())) {
                            throw new IOException("renameTo failed!");
                        }
                        // An existing image name is kept, but the file under fileName is still
                        // written.
                        if (!mealActivity.meal.hasImage()) {
                            mealActivity.meal.image = fileName;
                        }
                        mealActivity.saveMeal();
                        saved = true;
                        // -1 is Activity.RESULT_OK.
                        mealActivity.setResult(-1);
                    } catch (Exception e) {
                        CrashReporter.getInstance().recordException(e);
                        Log.e("CameraXActivity", "processBitmap: Exception", e);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                Log.wtf("CameraXActivity", "processBitmap: failed to close stream", e);
                            }
                        }
                        // After a successful rename the temp path no longer exists, so delete
                        // returns false and this warning is logged.
                        if (tempFile != null && !tempFile.delete()) {
                            Log.w("CameraXActivity", "processBitmap: failed to delete temp file maybe it was never written?");
                        }
                        // Meal details open only after a successful save, and not when the
                        // activity was started with the EDIT action.
                        if (saved && !"android.intent.action.EDIT".equals(mealActivity.getIntent().getAction())) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("MealId", mealActivity.lastAddedMealId);
                            bundle.putLong("LAST_ADDED_MEAL_ID", mealActivity.lastAddedMealId);
                            bundle.putLong("MEAL_ID", mealActivity.sourceMealId);
                            bundle.putBoolean("PICTURE_TAKEN", true);
                            bundle.putBoolean("NewMeal", true);
                            bundle.putLong("Date", mealActivity.date);
                            mealActivity.openMealDetails(bundle);
                        }
                        // The activity finishes whether or not the save succeeded.
                        mealActivity.finish();
                    }
                    // The processing flag is cleared only on the meal path, after the finally
                    // block.
                    mealActivity.processing = false;
                } else {
                    mealActivity.handleMissingMeal();
                }
                break;
        }
    }
}
