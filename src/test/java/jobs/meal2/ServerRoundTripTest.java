/*
 * A signed-in member's day is sent to a test CoachServer and then restored on a wiped install. The
 * test adds a photographed lunch, writes its notes, sets three glasses of water and enters a daily
 * note. It then checks the server's day and meal JSON. It turns on the user's data_transfer flag,
 * ends the process and deletes the database and all files. Two launches follow: after the first,
 * the test waits for the flag in ProServiceFlags, and the second must bring back the meal, its
 * photo, its note and the day's log.
 */
package jobs.meal2;

import static jobs.meal2.MealScreens.addMealWithPhoto;
import static fi.telretix.shye.AppTestSupport.await;
import static jobs.meal2.MealScreens.back;
import static jobs.meal2.MealScreens.card;
import static jobs.meal2.MealScreens.drag;
import static jobs.meal2.MealScreens.leaveMeal;
import static jobs.meal2.MealScreens.stored;
import static jobs.meal2.MealScreens.todayTiles;
import static jobs.meal2.MealScreens.writeNotes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import app.coach.DayTilesFragment;
import app.meal.details.MealDetailsFragment2;

import com.google.gson.JsonObject;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import java.io.File;
import java.time.Duration;

import meal.DailyLog;
import meal.Meal2;
import meal.MealCategory;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.CoachServer;

/**
 * A coach member's day goes to the coach server and comes back: the meal saved with its photo
 * and notes, the day's note and water reach the server, and on a new phone the next start's
 * download brings them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerRoundTripTest {
    @Test
    public void aMembersDayGoesToTheServerAndComesBackOnANewPhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The returned user holds the server-side days, meals and flags that the assertions read
        // and that are changed below.
        CoachServer.User user = AppTestSupport.signInMember(app);
        // the member's subscription, as Play reports it
        app.getSharedPreferences(app.getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.preferences_iab_premium_subscription_key), true).commit();
        MainActivity main = MealScreens.start();
        MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.LUNCH);
        long mealId = details.selectedMealId;
        // A non-null imageId on the stored meal is the sign that the upload finished.
        assertTrue("the meal is uploaded", await(() -> stored(mealId).imageId != null));
        back(main);
        writeNotes(card(details), "Rye");
        // The notes are written twice, and only the later text, "Rye bread", is expected on the
        // server and after the restore.
        writeNotes(card(details), "Rye bread");
        leaveMeal(main, details);

        DayTilesFragment day = todayTiles(main);
        RatingBar glasses = ((RecyclerView) day.getView().findViewById(R.id.water_tracker_recyclerView))
                .getChildAt(0).findViewById(R.id.water_ratingBar);
        // A tap at 2.5/6 of the bar's width falls in the middle of its third sixth, and the server
        // and the restored log must then show water 3.
        drag(glasses, glasses.getWidth() * 2.5f / 6, 10, glasses.getWidth() * 2.5f / 6, 10);
        EditText notes = day.getView().findViewById(R.id.daily_notes_editText);
        drag(notes, 20, 20, 20, 20);
        // The note field is given focus before its text is set, and the back key events that
        // follow are sent through the pre-IME path.
        shadowOf(main).setCurrentFocus(notes);
        notes.setText("Slept well");
        View window = main.getWindow().getDecorView();
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        String today = new LocalDate().toString();
        // String.valueOf turns a missing day into "null" rather than throwing, so the poll simply
        // keeps waiting until the JSON holds both the note and the water.
        assertTrue("the day reaches the server", await(() -> String.valueOf(user.days.get(today)).contains("\"daily_note\":\"Slept well\",\"water\":3")));
        // Server meals are keyed by the meal's mealId string, not by the local id.
        JsonObject meal = user.meals.get(stored(mealId).mealId);
        assertEquals(today, meal.get("day").getAsString());
        JsonObject image = meal.getAsJsonArray("images").get(0).getAsJsonObject();
        assertTrue("the meal's notes reach the server", await(() -> "Rye bread".equals(image.get("image_note").getAsString())));

        // A new phone: no data of the app's; the member signs in there, and the coach has turned on
        // the account's data transfer. The first start learns of it, the next one downloads.
        user.flags.addProperty("data_transfer", true);
        // The process is ended, the database and every file in the files directory are deleted,
        // and a fresh database instance is set on DatabaseController. Together these stand for a
        // new phone with none of the app's data.
        AppTestSupport.endProcess();
        app.deleteDatabase("shue.db");
        for (File file : app.getFilesDir().listFiles()) {
            file.delete();
        }
        DatabaseController.database = ShyeDatabase.getInstance(app);
        AppTestSupport.launch();
        assertTrue(await(() -> app.getSharedPreferences("ProServiceFlags", Context.MODE_PRIVATE).getBoolean("data_transfer", false)));
        // The second launch is needed because the first one only stores the data_transfer flag,
        // and the download happens on the start after that.
        AppTestSupport.launch();

        assertTrue("the meal comes back", await(() -> DatabaseController.getInstance().loadFirst(1L) != null
                && DatabaseController.getInstance().loadFirst(1L).hasImage()));
        Meal2 back = DatabaseController.getInstance().loadFirst(1L);
        assertEquals(meal.get("_id").getAsString(), back.mealId);
        assertEquals("Rye bread", back.getDescription());
        // A non-null decode shows that the restored image name points to a readable picture file.
        assertNotNull("with its photo", BitmapFactory.decodeFile(app.getFileStreamPath(back.image).getPath()));
        LocalDate date = new LocalDate();
        // loadByDate takes the day, month and year in that order.
        DailyLog log = DatabaseController.getInstance().loadByDate(date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
        assertEquals("Slept well", log.getNote());
        assertEquals(Integer.valueOf(3), log.getWater());
    }
}
