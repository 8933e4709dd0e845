package timeformat;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Date formats shared by the activities.
 */
public abstract class DateFormats {
    /**
     * LAST_LAUNCH_DATE is stored as LocalDate.toString(), the ISO yyyy-MM-dd form.
     */
    public static final DateTimeFormatter launchDateFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
}
