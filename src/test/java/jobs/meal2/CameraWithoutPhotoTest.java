/*
 * Opens the camera screen from the snack tile under Robolectric, where there is no camera. It
 * checks that a meal row is created as soon as the screen opens, that the shutter shows the
 * "camera not available" toast, and that closing the screen deletes that meal and leaves the snack
 * tile empty.
 */
package jobs.meal2;

import static fi.telretix.shye.AppTestSupport.await;
import static jobs.meal2.MealScreens.frames;
import static jobs.meal2.MealScreens.stored;
import static jobs.meal2.MealScreens.tile;
import static jobs.meal2.MealScreens.todayTiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.coach.DayTilesFragment;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.CameraXActivity;
import fi.telretix.shye.MainActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import meal.MealCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera screen without a camera (as under Robolectric): the shutter tells the user so, and
 * closing the screen without a photo takes the new meal away again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraWithoutPhotoTest {


    @Test
    public void withoutACameraTheShutterSaysSoAndClosingDropsTheNewMeal() throws Exception {
        MainActivity main = MealScreens.start();
        tile(main, MealCategory.SNACK).performClick();
        CameraXActivity camera = AppTestSupport.startNext(main, CameraXActivity.class);
        // Waits up to ten seconds for the camera provider future so the screen has finished its
        // setup before any button is pressed.
        camera.cameraProviderFuture.get(10, TimeUnit.SECONDS);
        AppTestSupport.idle(Duration.ofMillis(100));
        // The meal id is known before any photo exists, which is why closing without one must
        // delete it.
        long mealId = camera.mealId;
        assertNotNull("the camera screen has its new meal", stored(mealId));

        camera.findViewById(R.id.camera_capture).performClick();
        AppTestSupport.idle(Duration.ofMillis(100));
        // The toast is the only visible result of the shutter here.
        assertEquals(camera.getString(R.string.camera_not_available), ShadowToast.getTextOfLatestToast());

        camera.findViewById(R.id.camera_close).performClick();
        // Runs a second of drawn frames so the return to the main screen completes.
        frames(main);
        assertTrue(camera.isFinishing());
        // The delete runs off the main thread, so the check polls.
        assertTrue("the meal without a photo is gone", await(() -> stored(mealId) == null));
        // The tile's meal field is read at once, without waiting, and must already be null.
        assertNull("its tile stays empty",
                DayTilesFragment.getTileBinding(MealCategory.SNACK, todayTiles(main).binding).meal);
    }
}
