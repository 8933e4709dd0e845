/*
 * Drives the Today tab through MealScreens: tapping an empty tile opens the camera screen, a
 * gallery photo stands in for the shot, and the app returns to the new meal's details. The first
 * test checks the stored meal's category, slot, card and image file, and the second leaves the
 * meal with back and waits for its tile to show it.
 */
package jobs.meal2;

import static jobs.meal2.MealScreens.addMealWithPhoto;
import static fi.telretix.shye.AppTestSupport.await;
import static jobs.meal2.MealScreens.back;
import static jobs.meal2.MealScreens.card;
import static jobs.meal2.MealScreens.stored;
import static jobs.meal2.MealScreens.todayTiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.coach.DayTilesFragment;
import app.databinding.ActionPanelBinding;
import app.databinding.TodayMealBinding;
import app.meal.details.MealDetailsFragment2;

import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.io.File;

import meal.Meal2;
import meal.MealCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Adding a meal: an empty tile of the Today tab, the camera screen, the new meal's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddMealTest {


    @Test
    public void emptyTileTakesAPhotoFromTheGalleryAndOpensTheNewMeal() throws Exception {
        MainActivity main = MealScreens.start();
        // The lunch tile's binding is taken before the meal is added so its slot id can be
        // compared afterwards.
        TodayMealBinding lunchTile =
                (TodayMealBinding) DayTilesFragment.getTileBinding(MealCategory.LUNCH, todayTiles(main).binding);
        // Null here would mean the details never became the visible fragment.
        MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.LUNCH);

        assertNotNull("the meal details open on the new meal", details);
        // Reads the meal back from the database, not from the screen.
        Meal2 meal = stored(details.selectedMealId);
        assertEquals(MealCategory.LUNCH, meal.category);
        // The new meal joins the group the tile stood for, not a new one.
        assertEquals("the meal sits in the day's lunch slot", lunchTile.handler.slotId, meal.mealGroup);
        assertEquals("the details show that slot", meal.mealGroup, details.mealGroup.id);
        assertEquals(meal.getId(), card(details).meal.getId());
        // The gallery's 1600x1200 photo is scaled to 720x540 and stored as a centred 540 px
        // square JPEG under the meal's own name.
        assertEquals(meal.getId() + "_1.jpg", meal.image);
        // The image name is resolved inside the app's private files directory.
        Bitmap photo = BitmapFactory.decodeFile(main.getFileStreamPath(meal.image).getPath());
        assertEquals(540, photo.getWidth());
        assertEquals(540, photo.getHeight());
        // Saves a screenshot under target for a person to look at; nothing is asserted on it.
        AppTestSupport.writePng(main.getWindow().getDecorView(), new File("target/meal2-new-meal.png"));
    }

    @Test
    public void aMealLeftWithTheBackKeyShowsOnItsTile() throws Exception {
        MainActivity main = MealScreens.start();
        long mealId = addMealWithPhoto(main, MealCategory.LUNCH).selectedMealId;
        back(main); // closes the RATE tab that a new photo opens
        back(main); // leaves the meal
        ActionPanelBinding tile = DayTilesFragment.getTileBinding(MealCategory.LUNCH, todayTiles(main).binding);
        // The tile's meal field stays null until the tile is bound, and that happens after the
        // screen changes, so the check polls and compares by id.
        assertTrue("the lunch tile shows the meal", await(() -> tile.meal != null
                && ((Meal2) tile.meal.getValue()).getId() == mealId));
    }
}
