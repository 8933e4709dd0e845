/*
 * Adds a lunch for a signed-in member and waits for its upload, then writes its notes twice on the
 * meal card. Each time it checks that the description column holds the text and that the note
 * reaches the image object the server recorded for the meal.
 */
package jobs.meal2;

import static jobs.meal2.MealScreens.addMealWithPhoto;
import static fi.telretix.shye.AppTestSupport.await;
import static jobs.meal2.MealScreens.back;
import static jobs.meal2.MealScreens.card;
import static jobs.meal2.MealScreens.stored;
import static jobs.meal2.MealScreens.writeNotes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.meal.details.MealDetailsFragment2;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import meal.MealCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.CoachServer;

/** A meal's notes are saved with it, and a signed-in user's notes go to the coach server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MealNotesTest {
    @Test
    public void notesAreSavedAndASignedInUsersNotesAreUploaded() throws Exception {
        CoachServer.User user = AppTestSupport.signInMember(RuntimeEnvironment.getApplication());
        MainActivity main = MealScreens.start();
        MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.LUNCH);
        long mealId = details.selectedMealId;
        // The image id is set once the meal and its image are on the server, so the image entry
        // exists from here on.
        assertTrue("the new meal is uploaded", await(() -> stored(mealId).imageId != null));
        // Later checks read this same object, so they see the notes only if the server changes it
        // in place.
        JsonObject image = user.meals.get(stored(mealId).mealId).getAsJsonArray("images").get(0).getAsJsonObject();
        // The local image id is the server's _id for that image.
        assertEquals(stored(mealId).imageId, image.get("_id").getAsString());

        writeNotes(card(details), "Rye bread");
        // The card's notes are stored in the meal's description column.
        assertTrue("the notes are saved", await(() -> "Rye bread".equals(stored(mealId).getDescription())));
        assertTrue("a new meal's first note is uploaded",
                await(() -> new JsonPrimitive("Rye bread").equals(image.get("image_note"))));
        back(main);
        // A second edit of the same card must overwrite the first text both locally and on the
        // server.
        writeNotes(card(details), "Rye bread and cheese");
        assertTrue(await(() -> "Rye bread and cheese".equals(stored(mealId).getDescription())));
        assertTrue("the changed notes are uploaded",
                await(() -> "Rye bread and cheese".equals(image.get("image_note").getAsString())));
    }
}
