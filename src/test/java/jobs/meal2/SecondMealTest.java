/*
 * A lunch slot takes a second meal through the details' add button and then refuses a third. The
 * test answers yes to another photo, drives CameraXActivity's gallery button and feeds it a picked
 * 800x1000 photo. It then checks that the camera finished with RESULT_OK under a new meal id whose
 * image is stored. It also checks that the slot's group loads two meals, that the pager shows two
 * and that the add button is now disabled.
 */
package jobs.meal2;

import static jobs.meal2.MealScreens.addMealWithPhoto;
import static jobs.meal2.MealScreens.answer;
import static fi.telretix.shye.AppTestSupport.await;
import static jobs.meal2.MealScreens.back;
import static jobs.meal2.MealScreens.frames;
import static jobs.meal2.MealScreens.nextStarted;
import static jobs.meal2.MealScreens.photo;
import static jobs.meal2.MealScreens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.meal.details.MealDetailsFragment2;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.CameraXActivity;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.List;

import meal.Meal2;
import meal.MealCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A meal slot takes a second photographed meal from the details' add button, but not a third. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondMealTest {


    @Test
    public void aSlotTakesASecondMealButNotAThird() throws Exception {
        MainActivity main = MealScreens.start();
        MealDetailsFragment2 details = addMealWithPhoto(main, MealCategory.LUNCH);
        long first = details.selectedMealId;
        // The meal group of the first meal identifies the slot, and loadAll is given it later to
        // count the slot's meals.
        long slot = stored(first).mealGroup;
        back(main);
        // With one meal in the slot the add button must still be enabled, or the test below could
        // not start.
        assertTrue(details.addButton.isEnabled());

        details.addButton.performClick();
        answer(DialogInterface.BUTTON_POSITIVE); // take another photo: yes
        CameraXActivity camera = AppTestSupport.startNext(main, CameraXActivity.class);
        // The test waits up to 10 seconds for the camera provider, so the camera screen is set up
        // before its gallery button is tapped.
        camera.cameraProviderFuture.get(10, TimeUnit.SECONDS);
        AppTestSupport.idle(Duration.ofMillis(100));
        camera.findViewById(R.id.camera_gallery).performClick();
        // The gallery pick is answered by handing the intent the camera started, with an OK result
        // and a file URI to a generated 800x1000 photo.
        shadowOf(camera).receiveResult(nextStarted(camera), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(camera, 800, 1000))));
        frames(main);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        // The camera's mealId must differ from the first one, so the photo became a new meal and
        // did not replace the first.
        long second = camera.mealId;
        assertNotEquals(first, second);
        assertTrue("the second meal has its photo", await(() -> stored(second).image != null));
        List<Meal2> lunch = DatabaseController.getInstance().loadAll(slot);
        assertEquals(2, lunch.size());
        assertEquals(2, details.mealPagerAdapter.getCount());
        // With two meals in the slot the add button turns disabled, so no third meal can be added.
        assertFalse("a third meal is not offered", details.addButton.isEnabled());
    }
}
