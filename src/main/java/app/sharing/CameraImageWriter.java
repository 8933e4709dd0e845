package app.sharing;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import app.camera.dispatch.DispatchTask;

import fi.telretix.shye.CameraXActivity;

import java.io.ByteArrayOutputStream;

/**
 * Pairs a camera activity with the byte stream for its image. Both are fixed at construction.
 */
public final class CameraImageWriter implements ImageCapture.OnImageSavedCallback {
    
    public final CameraXActivity activity;

    public final ByteArrayOutputStream stream;

    public CameraImageWriter(CameraXActivity activity, ByteArrayOutputStream stream) {
        this.activity = activity;
        this.stream = stream;
    }

    /**
     * The photo is in stream: DispatchTask kind 20 crops and stores it as the meal's image, opens
     * the meal and finishes the camera screen.
     */
    @Override
    public final void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        new DispatchTask(this, 20, outputFileResults).run();
    }

    /**
     * DispatchTask kind 19 reports the failed capture.
     */
    @Override
    public final void onError(ImageCaptureException exception) {
        new DispatchTask(this, 19, exception).run();
    }
}
