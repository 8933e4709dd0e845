/*
 * Runnable that records a daily-question answer in one of two ways, chosen by mode. Mode 0 passes
 * "Param" to UrlJoiner.append, with the date and the value joined by a comma and a space. Any
 * other mode builds a property map holding the date and the value as a string.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

import app.camera.UrlJoiner;

public final class DailyQuestionTask implements Runnable {
    public final int mode;
    public final String date;
    public final int value;

    public DailyQuestionTask(String date, int value, int mode) {
        this.mode = mode;
        this.date = date;
        this.value = value;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int value = this.value;
        String date = this.date;
        final Map<String, Object> eventProperties;

        switch (mode) {
            case 0:
                // For date "Mon" and value 3, the string passed is "Mon, 3".
                UrlJoiner.append("Param", date + ", " + value);
                break;
            default:
                eventProperties = new HashMap<>();
                eventProperties.put("daily_question_date", date);
                eventProperties.put("daily_question_value", String.valueOf(value));
                break;
        }
    }
}
