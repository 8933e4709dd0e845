package jobs.meal2;

import static jobs.meal2.MealScreens.addMealWithPhoto;
import static jobs.meal2.MealScreens.await;
import static jobs.meal2.MealScreens.back;
import static jobs.meal2.MealScreens.card;
import static jobs.meal2.MealScreens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.meal.details.MealDetailsFragment;
import app.meal.details.MealDetailsFragment2;

import fi.telretix.shye.MainActivity;

import meal.MealCategory;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A meal's notes are saved with it, and a signed-in user's notes go to the coach server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MealNotesTest {


    @Test
    public void notesAreSavedAndASignedInUsersNotesAreUploaded() throws Exception {
        try (CoachServer server = new CoachServer()) {
            CoachServer.logIn();
            MainActivity main = MealScreens.start();
            MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.LUNCH);
            long mealId = details.selectedMealId;
            assertNotNull("the new meal is uploaded", server.next("POST", "/meals"));
            assertTrue(await(() -> "img-1".equals(stored(mealId).imageId)));
            back(main);

            MealDetailsFragment card = card(details);
            write(card, "Rye bread");
            assertTrue("the notes are saved", await(() -> "Rye bread".equals(stored(mealId).getNote())));
            write(card, "Rye bread and cheese");
            assertTrue(await(() -> "Rye bread and cheese".equals(stored(mealId).getNote())));

            RecordedRequest upload = server.next("PATCH", "/meals/imageNote");
            assertNotNull("the changed notes are uploaded", upload);
            JSONObject body = new JSONObject(upload.getBody().readUtf8());
            assertEquals("img-1", body.getString("image_id"));
            assertEquals("Rye bread and cheese", body.getString("image_note"));
            assertEquals("Bearer token-1", upload.getHeader("Authorization"));
        }
    }

    /** Types into the meal card's notes and closes the keyboard with the back key. */
    private static void write(MealDetailsFragment card, String notes) {
        card.notesEdit.requestFocus();
        card.notesEdit.setText(notes);
        card.notesEdit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
