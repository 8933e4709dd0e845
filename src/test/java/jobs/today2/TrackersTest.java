/*
 * Robolectric tests drive today's water and drink trackers as a user would, by tapping the
 * glasses' rating bar, the drink tracker switch and its dialogs, and the add and delete row
 * buttons. Each test gets an activity and its shown DayTilesFragment from TodayUser, acts on
 * views, calls TodayUser.settle between steps, and reads the day back through DatabaseController.
 * A free user must reach NormalPaywallFragment with no water stored. For a premium user, water
 * counts and drink rows are saved for the current date and shown again after TodayUser.restart.
 */
package jobs.today2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.coach.DayTilesFragment;
import app.offer.NormalPaywallFragment;
import app.screens.DrinkPickerDialogFragment;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import meal.DailyLog;
import meal.DrinkType;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The water and drink trackers under today's tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackersTest {



    /**
     * Loads the stored log for the current date, split into the day, month and year that
     * loadByDate takes; the result may be null, which the free-user test allows.
     */
    static DailyLog storedLog(MainActivity main) {
        LocalDate day = new LocalDate();
        return DatabaseController.getInstance(main).loadByDate(day.getDayOfMonth(), day.getMonthOfYear(), day.getYear());
    }

    static RatingBar glasses(DayTilesFragment day) {
        RecyclerView rows = day.getView().findViewById(R.id.water_tracker_recyclerView);
        // Takes the first water row only; glassesOfRow reaches the other rows.
        return rows.getChildAt(0).findViewById(R.id.water_ratingBar);
    }

    /** A tap on the n-th glass (from 1) of the first row. */
    static void tapGlass(DayTilesFragment day, int n) {
        RatingBar bar = glasses(day);
        // The x is the middle of glass n on a six-glass bar: for n = 3 on a 600 px bar, 600 * 2.5
        // / 6 = 250, halfway between 200 and 300; y is the bar's vertical middle.
        TodayUser.tap(bar, bar.getWidth() * (n - 0.5f) / 6, bar.getHeight() / 2f);
    }

    @Test
    public void withoutPremiumTheTrackersOpenTheOfferAndStoreNothing() throws Exception {
        MainActivity main = TodayUser.freeUser();
        DayTilesFragment day = TodayUser.shownDay(main);

        tapGlass(day, 3);
        assertNotNull("a tap on the glasses opens the offer", TodayUser.shown(main, NormalPaywallFragment.class));
        // A free tap must leave every glass empty.
        assertEquals(0, (int) glasses(day).getRating());
        main.getOnBackPressedDispatcher().onBackPressed();
        TodayUser.settle();
        assertNull(TodayUser.shown(main, NormalPaywallFragment.class));

        // The drink tracker is a premium feature: its ad leads to the offer.
        day.getView().findViewById(R.id.drink_tracker_switch).performClick();
        TodayUser.settle();
        // The switch opens a dialog for a free user, and getLatestDialog returns the ad.
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.drink_tracking_premium_button).performClick();
        TodayUser.settle();
        // The premium button must both close the ad and open the offer.
        assertFalse(ad.isShowing());
        assertNotNull("the drink tracking ad leads to the offer", TodayUser.shown(main, NormalPaywallFragment.class));

        DailyLog log = storedLog(main);
        // Any of three states counts as nothing stored: no log for today, no water value, or zero.
        assertTrue(log == null || log.getWater() == null || log.getWater() == 0);
    }

    /** A free user taps the glasses twice within a second: one offer screen opens, not two stacked. */
    @Test
    public void withoutPremiumTwoQuickTapsOnTheGlassesOpenOneOffer() throws Exception {
        MainActivity main = TodayUser.freeUser();
        DayTilesFragment day = TodayUser.shownDay(main);
        tapGlass(day, 3);
        // The second tap follows without settle in between, as a quick double tap would.
        tapGlass(day, 3);
        // Counting every NormalPaywallFragment in the fragment manager catches a second, stacked
        // offer, which a single lookup would not reveal.
        long offers = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NormalPaywallFragment).count();
        assertEquals("two taps within a second open one offer screen", 1, offers);
    }

    @Test
    public void withPremiumWaterAndDrinksAreStoredForTheDay() throws Exception {
        MainActivity main = TodayUser.premiumUser();
        DayTilesFragment day = TodayUser.shownDay(main);

        // One tap on the third glass fills three glasses.
        tapGlass(day, 3);
        TodayUser.settle();
        // A tap on the third glass sets the rating to 3 and stores 3 as the day's water.
        assertEquals(3, (int) glasses(day).getRating());
        assertEquals(Integer.valueOf(3), storedLog(main).getWater());

        // Drink tracking on, then a coffee in the first glass.
        day.getView().findViewById(R.id.drink_tracker_switch).performClick();
        // The positive button of the dialog that the switch opened turns drink tracking on, after
        // which the drink row must be shown.
        TodayUser.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TodayUser.settle();
        RecyclerView drinks = day.getView().findViewById(R.id.drink_tracker_recyclerView);
        assertTrue(drinks.isShown());
        // The first drink slot opens the picker as a child fragment tagged drink_picker.
        drinks.getChildAt(0).findViewById(R.id.drink_image).performClick();
        TodayUser.settle();
        DrinkPickerDialogFragment picker =
                (DrinkPickerDialogFragment) day.getChildFragmentManager().findFragmentByTag("drink_picker");
        RecyclerView choices = picker.getView().findViewById(R.id.recycler_view);
        // Picker rows follow DrinkType order, so the child at COFFEE's ordinal is the coffee
        // choice.
        choices.getChildAt(DrinkType.COFFEE.ordinal()).performClick();
        TodayUser.settle();

        // Reads the drinks table directly: one row, dated today in LocalDate's year-month-day
        // text, at position 0 for the first slot, with the coffee ordinal as its type.
        try (Cursor stored = DatabaseController.database.getOpenHelper().getReadableDatabase()
                .query("SELECT drink_date, position, type FROM drinks")) {
            assertTrue(stored.moveToFirst());
            assertEquals(new LocalDate().toString(), stored.getString(0));
            assertEquals(0, stored.getInt(1));
            assertEquals(DrinkType.COFFEE.ordinal(), stored.getInt(2));
            assertEquals(1, stored.getCount());
        }

        // The next start shows the day's drinks again.
        MainActivity again = TodayUser.restart();
        DayTilesFragment shown = TodayUser.shownDay(again);
        TodayUser.settle();
        // After the restart, the drink adapter's first item must again be the coffee, loaded from
        // storage.
        assertEquals(DrinkType.COFFEE, ((meal.DrinkEntry) shown.drinkAdapter.items.get(0)).type);
    }

    static RatingBar glassesOfRow(DayTilesFragment day, int row) {
        RecyclerView rows = day.getView().findViewById(R.id.water_tracker_recyclerView);
        // The row index counts the RecyclerView's child views, so it reaches only rows that are
        // laid out.
        return rows.getChildAt(row).findViewById(R.id.water_ratingBar);
    }

    static int rows(DayTilesFragment day) {
        // Child views are counted, which equals the row count only while every row is laid out.
        return ((RecyclerView) day.getView().findViewById(R.id.water_tracker_recyclerView)).getChildCount();
    }

    @Test
    public void waterRowsFollowTheGlassesAndTheirButtonsTheRowCount() throws Exception {
        MainActivity main = TodayUser.premiumUser();
        DayTilesFragment day = TodayUser.shownDay(main);
        View add = day.getView().findViewById(R.id.water_tracker_addRow);
        View delete = day.getView().findViewById(R.id.water_tracker_deleteRow);
        // With a single row there is nothing to delete.
        assertFalse(delete.isEnabled());

        // A full row, a second row with three more: nine glasses.
        tapGlass(day, 6);
        add.performClick();
        TodayUser.settle();
        assertEquals(2, rows(day));
        RatingBar second = glassesOfRow(day, 1);
        // The same arithmetic as tapGlass: 2.5 / 6 is the middle of the third glass, so the total
        // is 6 + 3 = 9.
        TodayUser.tap(second, second.getWidth() * 2.5f / 6, second.getHeight() / 2f);
        TodayUser.settle();
        assertEquals(Integer.valueOf(9), storedLog(main).getWater());
        assertTrue(add.isEnabled());
        assertTrue(delete.isEnabled());
        add.performClick();
        TodayUser.settle();
        assertEquals(3, rows(day));
        // A third row is allowed, after which the add button turns off.
        assertFalse("three rows at most", add.isEnabled());

        // The next start shows the nine glasses in two rows, and either row button works.
        MainActivity again = TodayUser.restart();
        DayTilesFragment shown = TodayUser.shownDay(again);
        TodayUser.settle();
        // Nine glasses need ceil(9 / 6) = 2 rows, so the empty third row added before does not
        // come back.
        assertEquals(2, rows(shown));
        assertEquals(3, (int) glassesOfRow(shown, 1).getRating());
        assertTrue(shown.getView().findViewById(R.id.water_tracker_addRow).isEnabled());
        assertTrue(shown.getView().findViewById(R.id.water_tracker_deleteRow).isEnabled());

        // Deleting a row drops its glasses from the day's count.
        shown.getView().findViewById(R.id.water_tracker_deleteRow).performClick();
        TodayUser.settle();
        assertEquals(1, rows(shown));
        // Deleting the second row drops its 3 glasses, leaving 9 - 3 = 6; with one row left,
        // delete is disabled again.
        assertEquals(Integer.valueOf(6), storedLog(again).getWater());
        assertFalse(shown.getView().findViewById(R.id.water_tracker_deleteRow).isEnabled());
    }
}
