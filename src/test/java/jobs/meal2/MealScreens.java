package jobs.meal2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import app.meal.details.MealDetailsFragment;
import app.meal.details.MealDetailsFragment2;
import app.screens.CoachOfferFragment;
import app.screens.TutorialFragment;

import com.google.android.gms.common.f_2;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.CameraXActivity;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.ReloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import meal.Meal2;
import meal.MealCategory;
import meal.MealDraft;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;



/** What a user does on the Today tab and the meal screens, for the meal tests. */
final class MealScreens {
    private MealScreens() {
    }


    /**
     * A registered user starts the app (as a new process) and closes the coach offer that a
     * first start shows.
     */
    static MainActivity start() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        if (fragment(main, CoachOfferFragment.class) != null) {
            back(main);
        }
        return main;
    }

    /** The day page shown on the Today tab. */
    static DayTilesFragment todayTiles(MainActivity main) {
        TodayFragment today = (TodayFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + main.viewPager.getId() + ":0");
        return (DayTilesFragment) today.getChildFragmentManager()
                .findFragmentByTag("f" + today.pager.getCurrentItem());
    }

    static View tile(MainActivity main, MealCategory category) {
        return DayTilesFragment.getTileBinding(category, todayTiles(main).binding).getRoot();
    }

    /**
     * Taps the empty tile of the category, picks a photo from the gallery on the camera screen
     * (there is no camera under Robolectric) and comes back to the new meal's details.
     */
    static MealDetailsFragment2 addMealWithPhoto(MainActivity main, MealCategory category) throws Exception {
        tile(main, category).performClick();
        CameraXActivity camera = AppTestSupport.startNext(main, CameraXActivity.class);
        camera.cameraProviderFuture.get(10, TimeUnit.SECONDS);
        AppTestSupport.idle(Duration.ofMillis(100));
        camera.findViewById(R.id.camera_gallery).performClick();
        Intent picker = nextStarted(camera);
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(camera, 1600, 1200))));
        AppTestSupport.idle(Duration.ofMillis(100));
        main.onNewIntent(nextStarted(camera));
        frames(main);
        return mealDetails(main);
    }

    /** Taps a button (DialogInterface.BUTTON_...) of the dialog shown last. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppTestSupport.idle(Duration.ofMillis(100));
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A JPEG in the gallery, as the picker hands it back. */
    static File photo(Activity activity, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc8844);
        File file = new File(activity.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static MealDetailsFragment2 mealDetails(MainActivity main) {
        return (MealDetailsFragment2) fragment(main, MealDetailsFragment2.class);
    }

    static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The meal card shown on the details screen's pager. */
    static MealDetailsFragment card(MealDetailsFragment2 details) {
        long id = details.selectedMealId;
        for (Fragment f : details.getChildFragmentManager().getFragments()) {
            if (f instanceof MealDetailsFragment && ((MealDetailsFragment) f).mealId == id) {
                return (MealDetailsFragment) f;
            }
        }
        return null;
    }

    static Meal2 stored(long mealId) {
        return DatabaseController.getInstance().loadFirst(mealId);
    }

    /**
     * Leaves the meal details with their back button, and closes the swipe tip that the first
     * meal leaves behind.
     */
    static void leaveMeal(MainActivity main, MealDetailsFragment2 details) {
        details.getView().findViewById(R.id.meal_details_toolbar_back_button).performClick();
        frames(main);
        Fragment tip = fragment(main, TutorialFragment.class);
        if (tip != null) {
            tip.getView().findViewById(R.id.frag_tips_tutorial_button).performClick();
            frames(main);
        }
    }

    static void back(MainActivity main) {
        main.getOnBackPressedDispatcher().onBackPressed();
        frames(main);
    }

    /**
     * Lets a second of frames pass with the window drawn on each, as a screen does: the meal
     * screen's drawer moves only while it is drawn.
     */
    static void frames(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (int i = 0; i < 60; i++) {
            AppTestSupport.idle(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** Drags with one finger from (x0, y0) to (x1, y1) in the view's coordinates. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            float x = x0 + (x1 - x0) * i / 10;
            float y = y0 + (y1 - y0) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, x1, y1, 0));
        AppTestSupport.idle(Duration.ofMillis(100));
    }

    /** The meal's nutrition row as stored. */
    static MealDraft draftOf(Meal2 meal) {
        DatabaseController db = DatabaseController.getInstance();
        db.runAndWait(new ReloadTask(db, meal.nutritionId, 4));
        return db.draft;
    }

    /** The user first used the app the given number of days ago. */
    static void startedDaysAgo(int days) {
        new f_2(RuntimeEnvironment.getApplication())
                .s("first_usage_stamp", System.currentTimeMillis() - days * 24L * 3600 * 1000);
    }

    /** Types into the meal card's notes and closes the keyboard with the back key. */
    static void writeNotes(MealDetailsFragment card, String notes) {
        card.notesEdit.requestFocus();
        card.notesEdit.setText(notes);
        card.notesEdit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
