/*
 * The MEASURE and MONITOR buttons of a meal's details unlock after set numbers of days of use. The
 * test sets the start date 7 days back, adds a photographed lunch and taps both buttons. The
 * locked MEASURE tap must show a dialog with the days left and open no tool. The MONITOR tap must
 * open MonitorFragment in the right drawer.
 */
package jobs.meal2;

import static jobs.meal2.MealScreens.addMealWithPhoto;
import static jobs.meal2.MealScreens.back;
import static jobs.meal2.MealScreens.fragment;
import static jobs.meal2.MealScreens.frames;
import static jobs.meal2.MealScreens.startedDaysAgo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;

import app.meal.details.MealDetailsFragment2;
import app.meal.details.MeasureFragment;
import app.meal.details.MonitorFragment;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.MainActivity;

import meal.MealCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** MONITOR opens after a week of use and MEASURE after two; until then a tap tells how long. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MealToolsUnlockTest {


    @Test
    public void onTheSeventhDayMonitorOpensAndMeasureWaitsSevenDaysMore() throws Exception {
        // Seven days is exactly MONITOR's threshold, and it leaves MEASURE 14 - 7 = 7 days short,
        // which is the count the dialog must show.
        startedDaysAgo(7);
        MainActivity main = MealScreens.start();
        MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.LUNCH);
        // A new photo opens the RATE tab, so it is closed first and the buttons below it can be
        // tapped.
        back(main);

        View measureButton = details.getView().findViewById(R.id.meal_details_button_measure);
        // A tap on a locked tool shows an alert dialog instead of opening the tool.
        measureButton.performClick();
        frames(main);
        assertEquals("The portion size tool opens in 7 days.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the refused tap the button reads as disabled, and no MeasureFragment has been
        // added.
        assertFalse(measureButton.isEnabled());
        assertNull(fragment(main, MeasureFragment.class));

        details.getView().findViewById(R.id.meal_details_button_monitor).performClick();
        frames(main);
        assertNotNull("the monitor opens on day 7", fragment(main, MonitorFragment.class));
        // MONITOR opens in the details' right-hand drawer, the same drawer the RATE tab uses.
        assertTrue(details.drawerLayout.isDrawerOpen(Gravity.RIGHT));
    }
}
