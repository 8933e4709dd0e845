/*
 * Reads the camera's recommended ten-bit dynamic range profile through the characteristics wrapper
 * and converts it to a dynamic range spec, returning null when the camera reports none.
 */
package app.camera;

import android.hardware.camera2.CameraCharacteristics;

public abstract class DynamicRangeHelper {

    public static core.DynamicRangeSpec getDynamicRangeProfile(compat.CharacteristicsWrapper cameraCharacteristicsCompat) {
        Long dynamicRangeProfileLongVal = (Long) cameraCharacteristicsCompat.get(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE);
        if (dynamicRangeProfileLongVal == null) {
            return null;
        } else {
            return profiles.DynamicRangeConversions.fromProfile(dynamicRangeProfileLongVal);
        }
    }
}
