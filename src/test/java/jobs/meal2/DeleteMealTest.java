/*
 * Covers deleting a meal from its details screen. The first test signs a member in, adds a dinner,
 * waits for the server to hold it, then deletes it and checks the screen, the tile, the database
 * and the server. The second switches dinner's reminder off in the reminder settings first, and
 * checks that the emptied tile then shows the "disabled" text.
 */
package jobs.meal2;

import static jobs.meal2.MealScreens.addMealWithPhoto;
import static jobs.meal2.MealScreens.answer;
import static fi.telretix.shye.AppTestSupport.await;
import static jobs.meal2.MealScreens.back;
import static jobs.meal2.MealScreens.frames;
import static jobs.meal2.MealScreens.leaveMeal;
import static jobs.meal2.MealScreens.mealDetails;
import static jobs.meal2.MealScreens.stored;
import static jobs.meal2.MealScreens.tile;
import static jobs.meal2.MealScreens.todayTiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import app.coach.DayTilesFragment;
import app.databinding.ActionPanelBinding;
import app.meal.details.MealDetailsFragment2;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import meal.Meal2;
import meal.MealCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.CoachServer;

/** Deleting a meal empties its tile, and a signed-in user's meal is deleted on the server too. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeleteMealTest {
    @Test
    public void deletingAMealEmptiesItsTileAndDeletesItOnTheServer() throws Exception {
        CoachServer.User user = AppTestSupport.signInMember(RuntimeEnvironment.getApplication());
        MainActivity main = MealScreens.start();
        MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.DINNER);
        long mealId = details.selectedMealId;
        // The server id is filled in only after the upload, so its presence marks the meal as
        // sent.
        assertTrue("the meal is uploaded", await(() -> stored(mealId).mealId != null));
        // The server's meals map is keyed by that same id.
        assertTrue(user.meals.containsKey(stored(mealId).mealId));
        back(main);
        leaveMeal(main, details);
        ActionPanelBinding tile = DayTilesFragment.getTileBinding(MealCategory.DINNER, todayTiles(main).binding);
        // The tile must show this meal before the delete, or the later null check would prove
        // nothing.
        assertEquals("the dinner tile shows the meal", mealId, ((Meal2) tile.meal.getValue()).getId().longValue());

        // Tapping a filled tile opens that meal's details rather than the camera.
        tile.getRoot().performClick();
        frames(main);
        details = mealDetails(main);
        details.getView().findViewById(R.id.meal_details_toolbar_remove_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE); // Delete
        frames(main);

        // No visible MealDetailsFragment2 is left in the activity.
        assertNull("the meal details close", mealDetails(main));
        // The tile's binding is cleared right away; only the database and server checks poll.
        assertNull("the dinner tile is empty again", tile.meal);
        assertTrue("the meal is gone from the diary", await(() -> stored(mealId) == null));
        // An empty map means the server received the delete for the only meal it had.
        assertTrue("the meal is deleted on the server", await(() -> user.meals.isEmpty()));
    }

    /** With dinner's reminder off in the reminder settings, a user deletes the only dinner: its tile says "Disabled". */
    @Test
    public void deletingTheOnlyMealOfASlotWhoseReminderIsOffShowsDisabled() throws Exception {
        MainActivity main = MealScreens.start();
        main.tabLayout.getTabAt(4).select(); // More
        frames(main);
        // Opens the reminder settings from the More menu.
        main.findViewById(R.id.more_menu_reminders).performClick();
        frames(main);
        // The top of the app's fragment stack is the reminder screen; tapping the dinner line's
        // switch turns that reminder off.
        main.fragmentStack.peek().getView().findViewById(R.id.dinner_line).findViewById(R.id.time_enabled).performClick();
        back(main);
        // Back to the Today tab before adding the dinner.
        main.tabLayout.getTabAt(0).select();
        frames(main);
        MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.DINNER);
        back(main); // closes the RATE tab that a new photo opens
        leaveMeal(main, details);

        tile(main, MealCategory.DINNER).performClick();
        frames(main);
        mealDetails(main).getView().findViewById(R.id.meal_details_toolbar_remove_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE); // Delete
        frames(main);
        ActionPanelBinding tile = DayTilesFragment.getTileBinding(MealCategory.DINNER, todayTiles(main).binding);
        // With dinner's reminder off, the empty tile's third text reads "disabled" instead of a
        // time.
        assertNull(tile.meal);
        assertEquals(main.getString(R.string.disabled), tile.thirdText.getText().toString());
    }
}
