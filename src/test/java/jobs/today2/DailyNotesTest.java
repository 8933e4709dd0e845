/*
 * Checks the daily notes field of the shown day for a premium user and for a free user. For the
 * premium user, the test taps the field and types into it, then closes it with Back through the
 * pre-IME key path. It then reads the note from DatabaseController by today's date and, after a
 * restart, from the restored field. For a free user, the same tap must not focus the field and
 * must open the offer. notes looks the field up in the day page's view, so that page's view must
 * already exist.
 */
package jobs.today2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.coach.DayTilesFragment;
import app.offer.NormalPaywallFragment;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseController;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The daily notes field under today's tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyNotesTest {


    static EditText notes(DayTilesFragment day) {
        return day.getView().findViewById(R.id.daily_notes_editText);
    }

    @Test
    public void typedNotesAreSavedForTheDayAndShownAgain() throws Exception {
        MainActivity main = TodayUser.premiumUser();
        EditText notes = notes(TodayUser.shownDay(main));
        // The tap at (20, 20) is in the field's own coordinates, near its top-left corner, so it
        // lands inside the field whatever its size.
        TodayUser.tap(notes, 20, 20);
        assertTrue(notes.hasFocus());
        // Robolectric's activity reports the focused view only when told (a device tracks it).
        shadowOf(main).setCurrentFocus(main.getWindow().getDecorView().findFocus());
        notes.setText("Slept badly, ate late");
        // Back while the keyboard is open reaches the field before the keyboard (which then
        // closes): the field closes and the day's notes are stored.
        View window = main.getWindow().getDecorView();
        // Both the down and the up event are sent, as a real Back press sends them. Both go
        // through dispatchKeyEventPreIme, the path that reaches views before the keyboard does.
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The note is written on the app's database threads, so it is read back only after settle.
        TodayUser.settle();
        assertFalse(notes.hasFocus());
        LocalDate today = new LocalDate();
        // loadByDate takes day of month, month and year in that order.
        assertEquals("Slept badly, ate late", DatabaseController.getInstance(main)
                .loadByDate(today.getDayOfMonth(), today.getMonthOfYear(), today.getYear()).getNote());

        // After the restart the field is filled again from the database, not from the old
        // activity's view.
        MainActivity again = TodayUser.restart();
        TodayUser.settle();
        assertEquals("Slept badly, ate late", notes(TodayUser.shownDay(again)).getText().toString());
    }

    @Test
    public void withoutPremiumTheNotesFieldOpensTheOffer() throws Exception {
        MainActivity main = TodayUser.freeUser();
        EditText notes = notes(TodayUser.shownDay(main));
        TodayUser.tap(notes, 20, 20);
        // A free user's tap leaves the field unfocused, and the resumed NormalPaywallFragment
        // shows that the offer opened instead.
        assertFalse(notes.hasFocus());
        assertNotNull(TodayUser.shown(main, NormalPaywallFragment.class));
    }
}
