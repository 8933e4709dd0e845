package jobs.share2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Small steps the share2 tests share: tabs, clicks, a redeemed coach code, a share target. */
final class Steps {
    static final int TODAY = 0, WEEK = 1, TIPS = 2, BLOG = 3, MORE = 4;

    private Steps() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * As AppTestSupport.launchRegistered, but keeps the activity's controller, so the test can take
     * the app to the background and back.
     */
    static ActivityController<MainActivity> launchRegistered() throws Exception {
        AppTestSupport.startProviders();
        f_2.b(app()).p("registration.done", true);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        AppTestSupport.idle(Duration.ofSeconds(1));
        return controller;
    }

    static void selectTab(MainActivity main, int tab) {
        main.tabLayout.getTabAt(tab).select();
        AppTestSupport.idle(Duration.ofMillis(500));
    }

    static void click(View view) {
        view.performClick();
        AppTestSupport.idle(Duration.ofMillis(500));
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View parent, int id) {
        click(parent.findViewById(id));
    }

    static Fragment top(MainActivity main) {
        return main.fragmentStack.isEmpty() ? null : main.fragmentStack.peek();
    }

    /**
     * What a redeemed 60-day coach code stores (CoachCodes): the user has premium and coach access
     * until the end date. Call before the app starts its screens.
     */
    static void redeemCoachCode() {
        f_2 settings = f_2.b(app());
        settings.p("code_premium", true);
        settings.s("code_end_date", System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
    }

    /** An installed app that takes ACTION_SEND shares, as on a phone with a mail or chat app. */
    static void installShareTarget() {
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.example.chat";
        info.name = "com.example.chat.ShareActivity";
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app().getPackageManager()).addOrUpdateActivity(info);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(
                new ComponentName(info.packageName, info.name), filter);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** The scheduled alarm whose broadcast intent carries the given extra, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarmWith(String extra, Object value) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.hasExtra(extra) && String.valueOf(value).equals(String.valueOf(intent.getExtras().get(extra)))) {
                return alarm;
            }
        }
        return null;
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent sharedIntent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        if (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            throw new AssertionError("expected a chooser, got " + chooser);
        }
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
