/*
 * Checks the diary tab's week table against meals written straight into the app's database.
 * storeMeal inserts a meal into its day's meal group at a time derived from its category. It then
 * loads the meal into the controller's draft, optionally overrides the plate, and stores the draft
 * rated. Every database step uses runAndWait, so each step is done before the next one starts.
 * After the user opens the diary tab, the tests read the week's healthy-meal score text and,
 * through heart, the drawable resource each heart was made from. The first test stores meals
 * before launch. The second stores one while another tab is shown, to check that the week reloads
 * when its tab is selected again.
 */
package jobs.today2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.DateUtils2;
import app.functions.DispatchRunnable;
import app.screens.DiaryFragment;
import app.screens.DiaryWeekFragment;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.Day;
import fi.telretix.shye.controllers.database_controller.ReloadTask;
import meal.MealCategory;
import meal.MealDraft;
import meal.repository.DayRepository;

import java.time.Duration;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The diary tab's week: healthy-meal percentage and one heart per meal of each day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryWeekTest {
    /**
     * Indexed by a meal category's ordinal in heart, so the ordinal must be 0 to 5.
     */
    static final int[] HEARTS = {R.id.meal_heart_1, R.id.meal_heart_2, R.id.meal_heart_3,
            R.id.meal_heart_4, R.id.meal_heart_5, R.id.meal_heart_6};



    /**
     * Stores a meal as the app does (in the day's meal group, with its category's default plate),
     * then, if a plate is given, rates it as the plate editor does (status 1).
     */
    static long storeMeal(long day, MealCategory category, int[] plate) {
        DatabaseController db = DatabaseController.getInstance(RuntimeEnvironment.getApplication());
        Day groups = new DayRepository().loadDay(day);
        // The hour is 8 + 2 × ordinal on the given day, so ordinal 0 is stored at 8:00 and ordinal
        // 2 at 12:00.
        long time = DateUtils2.withTimeOfDay(8 + 2 * category.ordinal(), 0, 0, 0, day);
        // groups.items is indexed by category ordinal and holds the day's meal group id for that
        // category; the new meal is inserted into that group.
        long mealId = db.insert(category, time, (Long) groups.items.get(category.ordinal()));
        // The task loads the meal's nutrition into db.draft. runAndWait returns only after it has
        // run, so the draft read on the next line belongs to this meal.
        db.runAndWait(new ReloadTask(db, db.loadFirst(mealId).nutritionId, 4));
        MealDraft draft = db.draft;
        // With a null plate the draft keeps its category's default plate. The test treats that
        // plate as healthy: it expects the crown heart.
        if (plate != null) {
            draft.setVegetables(plate[0]);
            draft.setProtein(plate[1]);
            draft.setCarbs(plate[2]);
            draft.setFruit(plate[3]);
            draft.setSugar(plate[4]);
        }
        // The status is set with or without a plate, so every stored meal counts as rated.
        draft.setStatus(1);
        // Runs the store of the draft and waits for it, so the rating is in the database before
        // the caller launches or switches tabs.
        db.runAndWait(new DispatchRunnable(21, draft));
        return mealId;
    }

    /**
     * Robolectric's shadow reports the resource id the heart's drawable was inflated from, which
     * is compared directly with R.drawable ids.
     */
    static int heart(View row, int meal) {
        ImageView heart = row.findViewById(HEARTS[meal]);
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theWeekShowsTheStoredMealsHealthyShareAndHearts() throws Exception {
        long now = DateUtils2.currentTimeMillis();
        long weekStart = DateUtils2.startOfWeek(now);
        // Rows run from the week's first day, so today's row is the number of whole days since
        // weekStart, 0 to 6.
        int todayRow = Days.daysBetween(new LocalDate(weekStart), new LocalDate(now)).getDays();
        // Plate values go in setter order: vegetables, protein, carbs, fruit, sugar. This plate is
        // 100 sugar and nothing else.
        int[] allSugar = {0, 0, 0, 0, 100};
        // The first day of the week: a breakfast as planned and a lunch of sugar; today: a dinner
        // as planned. Two healthy meals of three.
        storeMeal(weekStart, MealCategory.BREAKFAST, null);
        storeMeal(weekStart, MealCategory.LUNCH, allSugar);
        storeMeal(now, MealCategory.DINNER, null);

        // The meals are stored before launch, so the week loads them when the diary tab is first
        // built.
        MainActivity main = TodayUser.freeUser();
        main.tabLayout.getTabAt(1).select();
        AppTestSupport.idle(Duration.ofSeconds(1));
        DiaryFragment diary = TodayUser.shown(main, DiaryFragment.class);
        DiaryWeekFragment week = (DiaryWeekFragment) diary.getChildFragmentManager().getFragments().get(0);

        // Two healthy meals of three is 66.67 %, and the table shows "67", so the score is rounded
        // rather than cut off.
        assertEquals("67", ((TextView) week.getView().findViewById(R.id.frag_diary_week_80_20_score)).getText().toString());
        ViewGroup rows = week.getView().findViewById(R.id.frag_diary_week_table_root);
        View first = rows.getChildAt(0);
        assertEquals(R.drawable.heart_crown, heart(first, MealCategory.BREAKFAST.ordinal()));
        assertEquals(R.drawable.heart_red_vpadded, heart(first, MealCategory.LUNCH.ordinal()));
        // A category with no meal that day gets the empty heart.
        assertEquals(R.drawable.heart_none_vpadded, heart(first, MealCategory.MORNING_SNACK.ordinal()));
        assertEquals(R.drawable.heart_crown, heart(rows.getChildAt(todayRow), MealCategory.DINNER.ordinal()));
    }

    @Test
    public void theWeekShowsARatingMadeSinceItsTabWasLastShown() throws Exception {
        MainActivity main = TodayUser.freeUser();
        main.tabLayout.getTabAt(1).select();
        AppTestSupport.idle(Duration.ofSeconds(1));
        // With no rated meals the score is "0".
        assertEquals("0", score(main));
        main.tabLayout.getTabAt(0).select();
        AppTestSupport.idle(Duration.ofSeconds(1));
        storeMeal(DateUtils2.currentTimeMillis(), MealCategory.DINNER, null); // rated meanwhile

        main.tabLayout.getTabAt(1).select();
        AppTestSupport.idle(Duration.ofSeconds(1));
        // One meal, rated healthy, gives 100 %. The change shows only if the week reloads when its
        // tab comes back.
        assertEquals("the week shows the new rating", "100", score(main));
    }

    private static String score(MainActivity main) {
        DiaryFragment diary = TodayUser.shown(main, DiaryFragment.class);
        DiaryWeekFragment week = (DiaryWeekFragment) diary.getChildFragmentManager().getFragments().get(0);
        return ((TextView) week.getView().findViewById(R.id.frag_diary_week_80_20_score)).getText().toString();
    }
}
