package jobs.today2;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import java.time.Duration;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;

/** A user on the Today tab: starting the app, touching and swiping as a finger does. */
final class TodayUser {
    private TodayUser() {
    }

    /**
     * Each test starts as a new process of the app does: the app keeps its profile settings,
     * database, day cache and listener lists in statics that would otherwise live on from the
     * test before. The application of this test may already hold its database controller, which
     * reads the database static.
     */
    static void newProcess() {
        AppTestSupport.endProcess();
        DatabaseController.database = ShyeDatabase.getInstance(RuntimeEnvironment.getApplication());
    }


    /** A registered free user past the one-time coach offer popup, on the Today tab. */
    static MainActivity freeUser() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        main.findViewById(R.id.continueWithoutButton).performClick();
        AppTestSupport.idle(Duration.ofSeconds(1));
        return main;
    }

    /**
     * A registered user who bought the yearly subscription: Play hands the purchase to the app's
     * purchase listener, then the app starts again (as its "Restart now" dialog asks) and the user
     * closes the coach registration page that a new purchase opens.
     */
    static MainActivity premiumUser() throws Exception {
        MainActivity first = freeUser();
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"fi.seehowyoueat.coach\","
                + "\"productId\":\"shye_premium_yearly\",\"purchaseTime\":1,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":true}";
        first.billingClientLifecycle.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(new Purchase(json, "signature")));
        AppTestSupport.idle(Duration.ofSeconds(1));
        return restart();
    }

    /** The app started again from its launcher, as after a restart. */
    static MainActivity restart() throws Exception {
        MainActivity main = (MainActivity) AppTestSupport.launch();
        AppTestSupport.idle(Duration.ofSeconds(2));
        View close = main.findViewById(R.id.exit_button_register_page);
        if (close != null) {
            close.performClick();
            AppTestSupport.idle(Duration.ofSeconds(1));
        }
        return main;
    }

    static TodayFragment today(MainActivity main) {
        return (TodayFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:2131363152:0");
    }

    /** The day page the Today pager shows. */
    static DayTilesFragment shownDay(MainActivity main) {
        TodayFragment today = today(main);
        return (DayTilesFragment) today.getChildFragmentManager().findFragmentByTag("f" + today.pager.getCurrentItem());
    }

    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A finger drag across the view's middle from x fromX to x toX, then the settle. */
    static void swipe(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            AppTestSupport.idle(Duration.ofMillis(10));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
        AppTestSupport.idle(Duration.ofSeconds(1));
    }

    /** A short tap at (x, y) inside the view. */
    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        AppTestSupport.idle(Duration.ofMillis(50));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.idle(Duration.ofMillis(500));
    }

    /** Lets the app's database threads finish and the main thread take their results. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            AppTestSupport.idle(Duration.ofMillis(200));
        }
    }
}
