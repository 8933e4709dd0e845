package jobs.share2;

import android.content.Context;

import app.share.ReminderManager;
import com.google.android.gms.common.f_2;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;
import meal.repository.DayRepository;
import reminder.DayLookup;
import reminder.ReminderStore;

import java.util.ArrayList;

/**
 * The app's Application as a new process creates it. Robolectric runs every test in one JVM, with
 * a new application each time, while the app keeps its settings, reminder manager, database and
 * caches in statics that live as long as the process: those of an earlier test are cleared before
 * the app starts, and this test's when it ends (Robolectric then calls onTerminate), so that a
 * later test of another class does not find them.
 */
public class FreshProcessApp extends ShyeApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        clearProcessState();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        clearProcessState();
    }

    private static void clearProcessState() {
        f_2.instance = null;
        ReminderManager.instance = null;
        ReminderStore.listeners.clear();
        ReminderStore.reminders = new ArrayList();
        MainActivity.instance = null;
        MainActivity.dataLoaded = false;
        MainActivity.scrollableFragments.clear();
        DayLookup.dayCache.clear();
        DayRepository.instance = null;
        ShyeDatabase.instance = null;
    }
}
