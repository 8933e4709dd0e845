package app.platform;

import android.app.job.JobInfo;
import android.content.Context;
import android.icu.util.TimeZone;
import android.media.ExifInterface;
import android.os.LocaleList;
import android.view.PointerIcon;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Locale;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;

/**
 * Static wrappers around platform and {@code java.util} APIs.
 */
public abstract class PlatformCompat {

    // ── android.app.job.JobInfo.Builder ───────────────────────────

    /**
     * Caps how long the JobScheduler waits for other content triggers when a content URI
     * is observed.
     *
     * @see JobInfo.Builder#setTriggerContentMaxDelay
     */
    public static void setContentMaxDelay(JobInfo.Builder builder, long ms) {
        // Takes milliseconds. This delay and the update delay below only take effect once at least
        // one trigger content URI has been added with addContentUri.
        builder.setTriggerContentMaxDelay(ms);
    }

    /**
     * The minimum additional delay from the triggering content change before the job is
     * scheduled.
     *
     * @see JobInfo.Builder#setTriggerContentUpdateDelay(long)
     */
    public static void setContentUpdateDelay(JobInfo.Builder builder, long ms) {
        builder.setTriggerContentUpdateDelay(ms);
    }

    /**
     * Registers a content URI that will trigger the job when it changes.
     *
     * @see JobInfo.Builder#addTriggerContentUri(JobInfo.TriggerContentUri)
     */
    public static void addContentUri(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) {
        builder.addTriggerContentUri(uri);
    }

    // ── android.icu.util.TimeZone ────

    /**
     * Returns the ICU time zone for {@code "UTC"}.
     */
    public static TimeZone getUtcTimeZone() {
        // A fixed zone ID, so the result never depends on the device's default time zone.
        return TimeZone.getTimeZone("UTC");
    }
    
    // ── android.media.ExifInterface stream constructor ─────────────

    public static ExifInterface openExif(InputStream stream) throws IOException {
        return new ExifInterface(stream);
    }

    // ── android.view.PointerIcon ───────────────────────────────────

    public static PointerIcon getSystemPointerIcon(Context context) {
        // Always the arrow icon, whatever the pointer is hovering over.
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_ARROW);
    }

    // ── android.os.LocaleList ───────────────────────────────────────

    public static Locale getFirstLocale(LocaleList localeList) {
        // Index 0 is the most preferred locale. On an empty list, LocaleList.get returns null
        // rather than throwing.
        return localeList.get(0);
    }

    // ── java.util.Spliterators ─────────────────────────

    public static Spliterator createSpliterator(Collection<?> collection) {
        // These flags are promises, not checks. The collection must hold no nulls and must not
        // change while the spliterator is in use. The size is taken from collection.size(), which
        // adds SIZED and SUBSIZED.
        return Spliterators.spliterator(collection,
                Spliterator.ORDERED
                        | Spliterator.NONNULL
                        | Spliterator.IMMUTABLE);
    }

    // ── java.util.stream.Stream.limit() ────────────────────────────
    public static <T> Stream<T> limitTo200(Stream<T> stream) {
        // Shorter streams pass through unchanged. On an ordered stream, the 200 kept are the first
        // 200 in encounter order.
        return stream.limit(200L);
    }

    // Does nothing.
    public static void noOp() {
    }
}
