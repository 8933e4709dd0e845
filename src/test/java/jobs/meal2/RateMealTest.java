/*
 * Tapping a meal card's hearts opens the RATE tab, and picking a drink there rates the meal. The
 * test closes the RATE tab that a new photo opens and checks that the drawer is shut. It then
 * opens the tab again through the hearts and picks a soft drink. Through await it checks the
 * stored draft's drink and status. It also expects four hearts both in the tab and on the card.
 */
package jobs.meal2;

import static jobs.meal2.MealScreens.addMealWithPhoto;
import static fi.telretix.shye.AppTestSupport.await;
import static jobs.meal2.MealScreens.back;
import static jobs.meal2.MealScreens.card;
import static jobs.meal2.MealScreens.draftOf;
import static jobs.meal2.MealScreens.fragment;
import static jobs.meal2.MealScreens.frames;
import static jobs.meal2.MealScreens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import app.meal.details.MealDetailsFragment2;
import app.meal.details.NutritionFragment;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.MainActivity;

import meal.Meal2;
import meal.MealCategory;
import meal.MealCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Rating a meal: its hearts open the RATE tab, and what is chosen there rates the meal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RateMealTest {


    @Test
    public void heartsOpenTheRateTabWhereTheChosenDrinkRatesTheMeal() throws Exception {
        MainActivity main = MealScreens.start();
        MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.BREAKFAST);
        back(main); // a new photo opens the RATE tab; close it
        // The drawer must be shut here, or the later isDrawerOpen check would not prove that the
        // hearts opened it.
        assertFalse(details.drawerLayout.isDrawerOpen(Gravity.RIGHT));

        card(details).heartRating.performClick();
        frames(main);
        assertTrue("the hearts open the RATE tab", details.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        NutritionFragment rate = (NutritionFragment) fragment(main, NutritionFragment.class);
        rate.drinkSelectButton.performClick();
        // The drink list is opened first, since the soft-drink choice is inside it.
        rate.getView().findViewById(R.id.frag_nutrition_drink_sel_softdrink).performClick();

        Meal2 meal = stored(details.selectedMealId);
        // Saving may finish after the click, so the stored meal's draft is polled until the drink
        // appears.
        assertTrue("the drink is saved", await(() -> draftOf(meal).drink == MealCode.SOFT_DRINK));
        // Status 1 on the draft is what marks the meal as rated.
        assertEquals("the meal counts as rated", 1, draftOf(meal).getStatus());
        // The default breakfast plate with a soft drink loses one heart.
        assertEquals(4, rate.heartRatingIndicator.getRating());
        back(main);
        // After the tab closes, the card's hearts must match the 4 the tab showed, so the card
        // reads back the saved rating.
        assertEquals("the meal card shows the saved rating", 4, card(details).heartRating.getRating());
    }
}
