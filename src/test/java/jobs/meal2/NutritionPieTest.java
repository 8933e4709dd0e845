package jobs.meal2;

import static jobs.meal2.MealScreens.addMealWithPhoto;
import static fi.telretix.shye.AppTestSupport.await;
import static jobs.meal2.MealScreens.back;
import static jobs.meal2.MealScreens.draftOf;
import static jobs.meal2.MealScreens.drag;
import static jobs.meal2.MealScreens.fragment;
import static jobs.meal2.MealScreens.frames;
import static jobs.meal2.MealScreens.leaveMeal;
import static jobs.meal2.MealScreens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import analytics.ViewUtils;
import app.meal.details.MealDetailsFragment2;
import app.meal.details.NutritionFragment;
import app.pie.item.PieSliceItem;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.view.PieView;

import meal.Meal2;
import meal.MealCategory;
import meal.MealDraft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The nutrition pie of the RATE tab: the plate the user draws is the meal's nutrition draft. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NutritionPieTest {


    @Test
    public void pieSectorsChosenAreSavedAsTheMealsNutritionDraft() throws Exception {
        MainActivity main = MealScreens.start();
        MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.BREAKFAST);
        long mealId = details.selectedMealId;
        NutritionFragment rate = (NutritionFragment) fragment(main, NutritionFragment.class);
        PieView pie = rate.pieView;
        float border = pie.sectorStartAngle((PieSliceItem) rate.proteinSector);
        PointF from = handle(pie, border);
        PointF to = handle(pie, border + 36);
        drag(pie, from.x, from.y, to.x, to.y);
        // The border at the start of the protein sector, dragged a tenth of the circle
        // clockwise, hands a tenth of the plate from protein to the sector before it (fruit).
        assertEquals(15, rate.nutrition.protein);
        assertEquals(35, rate.nutrition.fruits);

        back(main); // closes the RATE tab
        leaveMeal(main, details);
        MealScreens.tile(main, MealCategory.BREAKFAST).performClick();
        frames(main);
        Meal2 meal = stored(mealId);
        assertTrue("the plate is saved", await(() -> draftOf(meal).protein == 15));
        MealDraft draft = draftOf(meal);
        assertEquals(25, draft.carbs);
        assertEquals(25, draft.sugar);
        assertEquals(35, draft.fruits);
        assertEquals(1, draft.getStatus());
    }

    /** Where the border handle at the given angle sits. */
    private static PointF handle(PieView pie, float degrees) {
        return ViewUtils.rotatePoint(pie.pieRect.centerX(), pie.pieRect.centerY(), pie.handleSize * 0.5f,
                pie.padding + pie.pieRect.width() * 0.5f, degrees);
    }
}
