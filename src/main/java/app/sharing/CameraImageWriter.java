package app.sharing;

import fi.telretix.shye.CameraXActivity;

import java.io.ByteArrayOutputStream;

/**
 * Pairs a camera activity with the byte stream for its image. Both are fixed at construction.
 */
public final class CameraImageWriter {
    
    public final CameraXActivity activity;

    public final ByteArrayOutputStream stream;

    public CameraImageWriter(CameraXActivity activity, ByteArrayOutputStream stream) {
        this.activity = activity;
        this.stream = stream;
    }
}
