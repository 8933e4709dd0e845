/*
 * Holds a 320x240 fallback size, a shared SizeComparator built with false, and a ConfigQuirk
 * fetched from DeviceQuirks for each instance.
 */
package app.camera2;

import android.util.Size;

import quirks.ConfigQuirk;
import quirks.DeviceQuirks;

import sizing.SizeComparator;

public final class CameraSettings {
    public static final Size FALLBACK_SIZE = new Size(320, 240);
    public static final SizeComparator SIZE_COMPARATOR = new SizeComparator(false);
    public final ConfigQuirk configProvider = (ConfigQuirk) DeviceQuirks.get(ConfigQuirk.class);
}
