/*
 * MEASURE's plate pager and MONITOR's dial write to the stored meal. The test backdates the start
 * by 15 days so that both tools are open, and it adds a photographed dinner. It moves the pager to
 * item 1 and waits for size 2. It then turns the dial's needle a quarter turn and waits for the
 * mood to read 50. The meal id taken from the details is the key both checks read the stored meal
 * by.
 */
package jobs.meal2;

import static jobs.meal2.MealScreens.addMealWithPhoto;
import static fi.telretix.shye.AppTestSupport.await;
import static jobs.meal2.MealScreens.back;
import static jobs.meal2.MealScreens.drag;
import static jobs.meal2.MealScreens.fragment;
import static jobs.meal2.MealScreens.frames;
import static jobs.meal2.MealScreens.startedDaysAgo;
import static jobs.meal2.MealScreens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import app.meal.details.MealDetailsFragment2;
import app.meal.details.MeasureFragment;
import app.meal.details.MonitorFragment;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.view.EnergyView;

import java.time.Duration;

import meal.MealCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The MEASURE pager and the MONITOR dial of a meal save its portion and the user's hunger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureAndMonitorTest {


    @Test
    public void measurePagerAndMonitorDialSaveThePortionAndHunger() throws Exception {
        startedDaysAgo(15); // both tools open after two weeks of use
        MainActivity main = MealScreens.start();
        MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.DINNER);
        // The id is read before the RATE tab is closed, and stored(mealId) is polled by it later.
        long mealId = details.selectedMealId;
        back(main);

        details.getView().findViewById(R.id.meal_details_button_measure).performClick();
        frames(main);
        MeasureFragment measure = (MeasureFragment) fragment(main, MeasureFragment.class);
        ViewPager plates = measure.platePager;
        assertEquals("an unset portion shows the largest plate", 4, plates.getCurrentItem());
        // Pager item 1 is expected to be saved as size 2, one above the index, and the unset
        // default of item 4 is the largest plate.
        plates.setCurrentItem(1);
        // The idle lets the pager's page change settle before the stored meal is polled.
        AppTestSupport.idle(Duration.ofMillis(500));
        assertTrue("the second plate size is saved", await(() -> stored(mealId).size == 2));
        back(main);

        details.getView().findViewById(R.id.meal_details_button_monitor).performClick();
        frames(main);
        MonitorFragment monitor = (MonitorFragment) fragment(main, MonitorFragment.class);
        EnergyView dial = monitor.energyView;
        // The needle turned from the left end of the dial (empty) to straight up: half full.
        drag(dial, dial.pivotX - 200, dial.pivotY, dial.pivotX, dial.pivotY - 200);
        assertEquals(50, dial.getValue());
        AppTestSupport.idle(Duration.ofSeconds(2));
        // Integer.valueOf(50).equals is used because mood can still be null before the save, and
        // comparing it with == 50 would unbox null and throw.
        assertTrue("the hunger is saved", await(() -> Integer.valueOf(50).equals(stored(mealId).mood)));
    }
}
