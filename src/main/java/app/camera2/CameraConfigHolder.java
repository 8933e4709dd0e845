/*
 * Wraps a single ControlQuirk; the int constructor ignores its argument and passes the main
 * constructor the quirk obtained from DeviceQuirks.
 */
package app.camera2;

import quirks.ControlQuirk;
import quirks.DeviceQuirks;

public final class CameraConfigHolder {

    public final ControlQuirk cameraControl;

    public CameraConfigHolder(ControlQuirk cameraControl) {
        this.cameraControl = cameraControl;
    }

    public CameraConfigHolder(int variant) {
        // every variant looks up the same device quirk
        this((ControlQuirk) DeviceQuirks.get(ControlQuirk.class));
    }
}
