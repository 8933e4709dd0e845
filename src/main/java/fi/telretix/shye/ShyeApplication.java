/*
 * Process-wide application object. onCreate stores the launch date, fills remote-config keys,
 * creates the reminder repository, starts background setup threads and registers this object for
 * activity lifecycle callbacks. Those callbacks count started activities to detect entering the
 * foreground, where a stale day cache restarts the app, and leaving it, where the tracker session
 * ends. scheduleSync posts to mainHandler, which exists only once onCreate has run.
 */
package fi.telretix.shye;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import analytics.AmplitudeHelper;
import analytics.DateUtils2;
import analytics.ViewUtils;
import tracker.TrackerClient;

import app.base.BaseApplication;
import app.bootstrap.AppBootstrap;
import app.camera.DispatchRunnable;
import app.camera.ShutdownTask;
import app.chart.PieChangeListener;
import app.remoteconfig.RemoteConfig;
import app.meal.details.ServerSyncTask;
import app.network.MultipartBuilder;
import fg.StartupTimeZoneReceiver;
import app.render.StringComparator;
import settings.AppSettings;
import app.share.TutorialManager;
import app.sharing.SaveResultListener;
import app.sharing.TimestampedValue;
import app.sync.DelayedSyncTask;
import app.visitors.HideVisitor;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.controllers.database_controller.DatabaseController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.joda.time.DateTime;
import org.joda.time.IllegalInstantException;
import org.joda.time.LocalDate;

import reminder.DayLookup;
import reminder.UsageTracker;
import app.share.ReminderManager;

public class ShyeApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {
    public static ShyeApplication instance;
    public static MultipartBuilder container;
    public static volatile boolean startupComplete = false;
    public static final StringComparator sharedLock = new StringComparator();
    /**
     * Started but not yet stopped activities; it goes from 0 to 1 when the app comes to the
     * foreground and back to 0 when the last one stops.
     */
    public int activityStartCount = 0;
    public WeakReference<Activity> currentActivity;
    public DatabaseController databaseController;
    public Handler mainHandler;
    public f_2 preferenceStore;
    public long startTime;
    public TutorialManager tutorialManager;
    public ReminderManager reminderManager;
    /**
     * Set on every stop from the stopping activity, so a rotation's stop-then-start does not count
     * as leaving and re-entering the foreground.
     */
    public boolean wasChangingConfigurations = false;
    public final ArrayList<TimestampedValue> activityListeners = new ArrayList<>(8);
    public long lastSyncTime = 0;
    public boolean syncScheduled = false;
    /**
     * Created on first use by MainActivity.initializeApp.
     */
    public UsageTracker syncScheduler;


    public ShyeApplication() {
        // Taken at construction, before onCreate; scheduleSync measures elapsed time from here.
        this.startTime = DateUtils2.currentTimeMillis();
        this.currentActivity = new WeakReference(null);
        WeakReference weakReference = new WeakReference(null);
        instance = this;
    }

    public static ShyeApplication from(Context context) {
        // An Activity's own getApplication is tried first; any other context, or an activity whose
        // application is of another type, falls back to getApplicationContext, and a context not
        // belonging to this application throws.
        if (context instanceof Activity) {
            Application application = ((Activity) context).getApplication();
            if (application instanceof ShyeApplication) {
                return (ShyeApplication) application;
            }
        }
        Context applicationContext = context.getApplicationContext();
        if (!(applicationContext instanceof ShyeApplication)) {
            throw new IllegalStateException("Unable to get application instance from context");
        }
        return (ShyeApplication) applicationContext;
    }

    public static MultipartBuilder getContainer() {
        if (container == null) {
            container = new MultipartBuilder(14);
        }
        return container;
    }

    public final ReminderManager getRepository() {
        // Double-checked: the unlocked read skips the lock once the manager exists, and the second
        // read inside the lock stops two threads that both saw null from each building one.
        if (ReminderManager.instance == null) {
            synchronized (ReminderManager.class) {
                if (ReminderManager.instance == null) {
                    ReminderManager.instance = new ReminderManager(this);
                }
            }
        }
        return ReminderManager.instance;
    }

    /**
     * The reminder manager is the same object as the repository.
     */
    public final ReminderManager getReminderManager() {
        return getRepository();
    }

    public final void removeActivityListener(SaveResultListener listener) {
        Iterator<TimestampedValue> iterator = activityListeners.iterator();
        while (iterator.hasNext()) {
            // Matches by identity and keeps looping, so every entry wrapping this listener is
            // removed; removing through the iterator avoids the ConcurrentModificationException a
            // list remove inside the loop would raise.
            if (iterator.next().value == listener) {
                iterator.remove();
            }
        }
    }

    public final void scheduleSync() {
        if (!syncScheduled) {
            long elapsed = DateUtils2.currentTimeMillis() - startTime;
            // Wait for the next 500 ms boundary, but no earlier than 4 s after startup
            long untilNextTick = 500L - elapsed % 500L;
            // For example, at 1200 ms elapsed the tick is 300 ms away but 4000 - 1200 = 2800 is
            // larger, so the task runs at 4000 ms; at 5300 ms it runs 200 ms later, at 5500; at
            // exactly 4000 ms the remainder is 0 and the wait is a full 500 ms.
            long delay = elapsed < 4000L ? Math.max(untilNextTick, 4000L - elapsed) : untilNextTick;
            mainHandler.postDelayed(new DelayedSyncTask(this), delay);
            syncScheduled = true;
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        boolean isMainActivity = activity instanceof MainActivity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        new WeakReference<>(activity);
        // A ServerSyncTask starts on every resume of MainActivity while the settings are both
        // enabled and active, including returns from other screens.
        if ((activity instanceof MainActivity) && (AppSettings.isEnabled()) && AppSettings.isActive()) {
            new ServerSyncTask(1).execute(new Void[0]);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        new WeakReference<Activity>(activity);
        this.activityStartCount++;
        // Only the first start after all activities stopped counts, and not when the previous stop
        // came from a configuration change.
        if (this.activityStartCount == 1 && !this.wasChangingConfigurations) {
            boolean areDaysInSync;
            LinkedHashMap<String, ?> daysMap = DayLookup.dayCache;
            // An empty cache has nothing to compare and counts as in sync.
            if (daysMap.isEmpty()) {
                areDaysInSync = true;
            } else {
                try {
                    // The cached days must run from 91 days back to the current range end
                    DateTime currentDate = new DateTime();
                    DateTime firstDayOfWeek = currentDate.plusDays(7).withTimeAtStartOfDay();
                    // This holds the current time moved back 91 days and cut to midnight, while
                    // firstDayOfWeek is 7 days ahead at midnight; the cache's first and last keys
                    // must equal these exactly.
                    DateTime sixWeeksAhead = currentDate.withMillis(currentDate.getChronology().days().subtract(currentDate.getMillis(), 91)).withTimeAtStartOfDay();
                    String firstDate = daysMap.keySet().iterator().next();
                    // The map keeps insertion order, so these are the first and last keys
                    // inserted; DateTime.parse needs them in ISO form.
                    String lastDate = (String) daysMap.keySet().toArray()[daysMap.size() - 1];
                    Object firstDayInMap = DateTime.parse(firstDate).withTimeAtStartOfDay();
                    Object lastDayInMap = DateTime.parse(lastDate).withTimeAtStartOfDay();

                    if (firstDayInMap.equals(sixWeeksAhead) && lastDayInMap.equals(firstDayOfWeek)) {
                        areDaysInSync = true;
                    } else {
                        areDaysInSync = false;
                    }
                } catch (IllegalInstantException e) {
                    System.err.println("Illegal instant due to time zone transition: " + e.getMessage());
                    // Errors in the check count as in sync, so only a definite mismatch restarts
                    // the app.
                    areDaysInSync = true;
                } catch (Exception e) {
                    System.err.println("Unexpected error in areDaysInSync: " + e.getMessage());
                    areDaysInSync = true;
                }
            }
            if (!areDaysInSync) {
                ViewUtils.restartApp();
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Read before the decrement so the same stop decides both this check and the next start's
        // check.
        this.wasChangingConfigurations = activity.isChangingConfigurations();
        this.activityStartCount--;
        if (this.activityStartCount == 0 && !this.wasChangingConfigurations) {
            TrackerClient session;
            // The client is read under the AmplitudeHelper class lock and ended outside it; with
            // no client there is no session to end.
            synchronized (AmplitudeHelper.class) {
                session = AmplitudeHelper.client;
            }
            if (session != null) {
                session.end();
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Ends the session when the task root activity finishes, unless it is changing
        // configuration.
        if (activity.isFinishing() && activity.isTaskRoot() && !activity.isChangingConfigurations()) {
            TrackerClient session;
            synchronized (AmplitudeHelper.class) {
                session = AmplitudeHelper.client;
            }
            if (session != null) {
                session.end();
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Mode 0 is MODE_PRIVATE; the date is stored in LocalDate's ISO form, yyyy-MM-dd, on each
        // process start.
        SharedPreferences.Editor editor = getSharedPreferences("TIME_PREFERENCES", 0).edit();
        editor.putString("LAST_LAUNCH_DATE", new LocalDate().toString());
        editor.apply();
        if (this.preferenceStore == null) {
            this.preferenceStore = new f_2(this);
        }
        f_2 prefStore = this.preferenceStore;
        prefStore.getClass();
        prefStore.p("IsStartup", true);
        new AppBootstrap();
        // joda-time-android's time-zone receiver, which R8 merged into StartupTimeZoneReceiver (any
        // type but TYPE_STARTUP): a change of the device's zone resets joda-time's default zone.
        registerReceiver(new StartupTimeZoneReceiver(1), new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        this.mainHandler = new Handler(Looper.getMainLooper());
        getApplicationContext();
        RemoteConfig instance = RemoteConfig.getInstance();
        instance.put("brevo", "YOUR_BREVO_API_KEY");
        instance.put("flurry", "YOUR_FLURRY_API_KEY");
        instance.put("verifyemail", "YOUR_VERIFYEMAIL_API_KEY");
        instance.put("amplitude", "YOUR_AMPLITUDE_API_KEY");
        instance.put("revenue_cat", "YOUR_REVENUECAT_API_KEY");
        // Creates the shared ReminderManager now, so later getRepository calls return this same
        // object.
        getRepository();
        // From here on the lifecycle callbacks above receive the activity events of this process.
        registerActivityLifecycleCallbacks(this);
        Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownTask(4)));
        PieChangeListener pieChangeListener = new PieChangeListener(11, this);
        // Each dispatch runs on its own new thread, so onCreate returns without waiting for the
        // amplitude or revenue_cat setup.
        Thread thread = new Thread(new DispatchRunnable(20, instance, "amplitude", pieChangeListener));
        thread.start();
        HideVisitor hideVisitor = new HideVisitor((Object) this);
        Thread thread2 = new Thread(new DispatchRunnable(20, instance, "revenue_cat", hideVisitor));
        thread2.start();
        // The connectivity and boot receiver is registered only when the settings are both enabled
        // and active.
        if ((AppSettings.isEnabled()) && (AppSettings.isActive())) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.intent.action.BOOT_COMPLETED");
            registerReceiver(new StartupTimeZoneReceiver(0), intentFilter);
        }
    }

}
