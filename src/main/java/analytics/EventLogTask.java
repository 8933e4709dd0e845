/*
 * Runnable that records one event chosen by kind. Kind 0 logs an App_Error event to Flurry, with
 * name under Class and value under "Exception: ". Kinds 2 and 3 pass the caller's name as the
 * label to UrlJoiner.append. All other kinds use a fixed label with the value.
 */
package analytics;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import app.camera.UrlJoiner;

public final class EventLogTask implements Runnable {
    public final int kind;
    public final String name;
    public final String value;

    public EventLogTask(int kind, String name, String value) {
        this.kind = kind;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String name = this.name;
        String value = this.value;

        // Kind 1 and any kind outside 0 to 5 both use "Action". name is ignored for every kind
        // except 0, 2 and 3.
        switch (kind) {
            case 0:
                HashMap<String, String> eventParams = new HashMap<>();
                eventParams.put("Class", name);
                // The key includes the colon and the trailing space literally.
                eventParams.put("Exception: ", value);
                FlurryAgent.logEvent("App_Error", eventParams);
                break;
            case 1:
                UrlJoiner.append("Action", value);
                break;
            case 2:
                UrlJoiner.append(name, value);
                break;
            case 3:
                UrlJoiner.append(name, value);
                break;
            case 4:
                UrlJoiner.append("Pressed", value);
                break;
            case 5:
                UrlJoiner.append("Button", value);
                break;
            default:
                UrlJoiner.append("Action", value);
                break;
        }
    }
}
