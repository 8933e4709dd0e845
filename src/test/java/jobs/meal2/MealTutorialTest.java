/*
 * Every first-run hint on the meal screens is walked through by doing the action it points at. The
 * test first adds a breakfast photo so that all four RATE tab hints are shown. It then works
 * through each hint, the add-button bubble and the swipe tip shown on leaving the meal. After that
 * it checks that six tutorial keys are recorded as done. It then reopens the same meal and expects
 * no bubble, no tutorial views in the RATE tab and no swipe tip.
 */
package jobs.meal2;

import static jobs.meal2.MealScreens.addMealWithPhoto;
import static jobs.meal2.MealScreens.answer;
import static jobs.meal2.MealScreens.back;
import static jobs.meal2.MealScreens.card;
import static jobs.meal2.MealScreens.drag;
import static jobs.meal2.MealScreens.fragment;
import static jobs.meal2.MealScreens.frames;
import static jobs.meal2.MealScreens.mealDetails;
import static jobs.meal2.MealScreens.todayTiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.PointF;
import android.view.View;

import analytics.ViewUtils;
import app.meal.details.MealDetailsFragment2;
import app.meal.details.NutritionFragment;
import app.pie.item.PieSliceItem;
import app.screens.TutorialFragment;
import app.share.TutorialManager;

import com.google.android.gms.common.f_2;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.view.PieView;

import meal.MealCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first-run tutorials of the meal screens (the bubble over the add button, the hands and
 * bubbles of the RATE tab, the swipe tip) go away as the user does what they show, for good.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MealTutorialTest {


    @Test
    public void mealTutorialsAdvanceAndAreNotShownAgainOnceDone() throws Exception {
        MainActivity main = MealScreens.start();
        // Tapping the Today tab's first bubble comes before the meal is added, so that the meal
        // screens' own hints are the ones on show.
        todayTiles(main).getView().findViewById(R.id.bubble01).performClick(); // the Today tab's first bubble
        MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.BREAKFAST);
        NutritionFragment rate = (NutritionFragment) fragment(main, NutritionFragment.class);
        // All four RATE tab hints (drink button, pie, oil spoon, tip) must be up before they are
        // worked off one by one.
        assertTrue(TutorialManager.isTutorialShown(rate.drinkSelectButton));
        assertTrue(TutorialManager.isTutorialShown(rate.pieView));
        View oilSpoon = rate.getView().findViewById(R.id.frag_nutrition_oil_spoon);
        View tip = rate.getView().findViewById(R.id.frag_nutrition_tip);
        assertTrue(TutorialManager.isTutorialShown(oilSpoon));
        assertTrue(TutorialManager.isTutorialShown(tip));

        // Each hand or bubble is done once the user does what it points at.
        rate.drinkSelectButton.performClick();
        rate.getView().findViewById(R.id.frag_nutrition_drink_sel_water).performClick();
        oilSpoon.performClick();
        // The oil spoon and the tip each open a dialog, and it is dismissed so that the next tap
        // reaches the RATE tab.
        ShadowDialog.getLatestDialog().dismiss();
        tip.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        PieView pie = rate.pieView;
        // The pie's hint is done by dragging the protein sector's start border 36 degrees, a tenth
        // of 360, as a user would.
        float border = pie.sectorStartAngle((PieSliceItem) rate.proteinSector);
        PointF from = handle(pie, border);
        PointF to = handle(pie, border + 36);
        drag(pie, from.x, from.y, to.x, to.y);
        back(main);

        // The bubble over the add button goes with the first look at adding a photo.
        assertEquals(View.VISIBLE, details.bubbleLayout.getVisibility());
        details.addButton.performClick();
        // The negative answer declines another photo, yet the first look at adding is enough to
        // hide the bubble.
        answer(DialogInterface.BUTTON_NEGATIVE); // take another photo: no
        assertEquals(View.GONE, details.bubbleLayout.getVisibility());

        // Leaving the first meal shows the swipe tip once.
        details.getView().findViewById(R.id.meal_details_toolbar_back_button).performClick();
        frames(main);
        TutorialFragment swipeTip = (TutorialFragment) fragment(main, TutorialFragment.class);
        assertNotNull(swipeTip);
        swipeTip.getView().findViewById(R.id.frag_tips_tutorial_button).performClick();
        frames(main);

        f_2 done = f_2.b(main);
        // Each of these six names, prefixed with "tutorial.done.", must be set after the
        // walk-through, so each action above has to have recorded its hint.
        for (String tutorial : new String[] {"bubble02", "meal_drink", "meal_oilspoon", "meal_tip", "meal_pie", "tip_swipe"}) {
            assertTrue(tutorial + " is done", done.c("tutorial.done." + tutorial, false));
        }

        // The meal again: no hands, no bubbles, no swipe tip.
        MealScreens.tile(main, MealCategory.BREAKFAST).performClick();
        frames(main);
        details = mealDetails(main);
        assertEquals(View.GONE, details.bubbleLayout.getVisibility());
        card(details).heartRating.performClick();
        frames(main);
        rate = (NutritionFragment) fragment(main, NutritionFragment.class);
        // An empty list of tutorial views means that no hand or bubble is attached to the RATE tab
        // on the second visit.
        assertTrue(TutorialManager.getTutorialViews(rate.getView()).isEmpty());
        back(main);
        details.getView().findViewById(R.id.meal_details_toolbar_back_button).performClick();
        frames(main);
        // With tip_swipe done, leaving the meal again must not add a TutorialFragment.
        assertNull(fragment(main, TutorialFragment.class));
    }

    /**
     * Places the border handle for an angle by passing ViewUtils.rotatePoint the centre of
     * pieRect, half of handleSize and padding plus half the pie's width. This lets the drag start
     * on the handle the user would grab.
     */
    private static PointF handle(PieView pie, float degrees) {
        return ViewUtils.rotatePoint(pie.pieRect.centerX(), pie.pieRect.centerY(), pie.handleSize * 0.5f,
                pie.padding + pie.pieRect.width() * 0.5f, degrees);
    }
}
