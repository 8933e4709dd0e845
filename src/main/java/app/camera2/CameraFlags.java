/*
 * Holds three quirk flags, set either directly or from two u_2 objects, and uses them to decide
 * whether a list of deferred surfaces gets closed.
 */
package app.camera2;

import com.facebook.u_2;

import surfaces.DeferredSurface;

import logging.LogHelper;

import java.util.List;

import quirks.ImageCaptureQuirk;
import quirks.TorchQuirk;
import quirks.VideoCaptureQuirk;

public final class CameraFlags {
    public final boolean hasTorch;
    public final boolean hasImageCapture;
    public final boolean hasVideoCapture;

    public CameraFlags(boolean hasTorch, boolean hasImageCapture, boolean hasVideoCapture) {
        this.hasTorch = hasTorch;
        this.hasImageCapture = hasImageCapture;
        this.hasVideoCapture = hasVideoCapture;
    }

    public CameraFlags(u_2 sessionQuirks, u_2 deviceQuirks) {
        // The torch flag comes from the device object, and the image and video flags come from the
        // session object.
        this.hasTorch = deviceQuirks.b(TorchQuirk.class);
        this.hasImageCapture = sessionQuirks.b(ImageCaptureQuirk.class);
        this.hasVideoCapture = sessionQuirks.b(VideoCaptureQuirk.class);
    }


    public final void closeDeferrableSurfaces(List surfaces) {

        // One true flag is enough; a null list is skipped, and each element must be a
        // DeferredSurface or the cast throws ClassCastException.
        boolean shouldClose = this.hasTorch || this.hasImageCapture || this.hasVideoCapture;
        if (shouldClose && surfaces != null) {
            for (Object item : surfaces) {
                DeferredSurface surface = (DeferredSurface) item;
                surface.close();
            }
            // Logged once after the loop whenever the flags allowed closing, even for an empty
            // list.
            LogHelper.log("ForceCloseDeferrableSurface");
        }
    }
}
