/*
 * Wraps one UrlJoiner.append call as a Runnable. The constructor stores a string and an integer
 * kind. run picks a fixed label from the kind and passes it, with the stored string, to
 * UrlJoiner.append. Any kind outside 0 to 13 gets the same label as kind 1.
 */
package analytics;

import app.camera.UrlJoiner;

public final class ActionTask implements Runnable {
    public final int kind;
    public final String name;

    public ActionTask(String json, int kind) {
        this.kind = kind;
        // The first constructor argument is stored in the field called name, and run passes it on
        // unchanged.
        this.name = json;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String json = this.name;
        // Several kinds share a label: 3, 4, 6, 9 and 12 all give "Action", and 7 and 13 give
        // "Button". Kind 11 uses lowercase "action", which is a different string from "Action".
        switch (kind) {
            case 0:
                UrlJoiner.append("Type", json);
                break;
            case 1:
            // Negative kinds and kinds above 13 land here along with kind 1, so kind 20, for
            // example, appends under "Crash".
            default:
                UrlJoiner.append("Crash", json);
                break;
            case 2:
                UrlJoiner.append("information", json);
                break;
            case 3:
                UrlJoiner.append("Action", json);
                break;
            case 4:
                UrlJoiner.append("Action", json);
                break;
            case 5:
                UrlJoiner.append("Class", json);
                break;
            case 6:
                UrlJoiner.append("Action", json);
                break;
            case 7:
                UrlJoiner.append("Button", json);
                break;
            case 8:
                UrlJoiner.append("Pressed", json);
                break;
            case 9:
                UrlJoiner.append("Action", json);
                break;
            case 10:
                UrlJoiner.append("Time left", json);
                break;
            case 11:
                UrlJoiner.append("action", json);
                break;
            case 12:
                UrlJoiner.append("Action", json);
                break;
            case 13:
                UrlJoiner.append("Button", json);
                break;
        }
    }
}
