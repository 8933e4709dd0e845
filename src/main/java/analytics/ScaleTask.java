/*
 * Runnable that puts one stored integer into a property map. For kind 0 it goes under Scale. For
 * any other kind it goes under Rating, together with Version coach.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

public final class ScaleTask implements Runnable {
    public final int kind;
    public final int scale;

    /**
     * The value comes first, as pt, and the kind second, which is the reverse of the field order.
     */
    public ScaleTask(int pt, int kind) {
        this.kind = kind;
        this.scale = pt;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int scale = this.scale;
        final Map<String, Object> eventProperties;

        switch (kind) {
            case 0:
                eventProperties = new HashMap<>();
                eventProperties.put("Scale", String.valueOf(scale));
                break;
            default:
                eventProperties = new HashMap<>();
                eventProperties.put("Rating", String.valueOf(scale));
                eventProperties.put("Version", "coach");
                break;
        }
    }
}
