package fi.telretix.shye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.api.ApiClient;
import app.meal.details.MealDetailsFragment2;
import app.share.ReminderManager;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.controllers.FirebaseMessageService;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.ResultsImporter;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import meal.repository.DayRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import reminder.DayLookup;
import reminder.ReminderStore;

import server.CoachServer;

/** Starts the app under Robolectric the way the platform and a user do. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    private static CoachServer server;

    /**
     * Creates the content providers that the manifest declares (Firebase's init provider among
     * them), as the platform does when the app's process starts; Robolectric leaves them out.
     */
    public static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA)
                .providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    /**
     * Ends the app's process as far as one test JVM can: the statics that the app keeps for the
     * life of its process (profile settings, database, day cache, reminder manager, listener
     * lists, HTTP client) are dropped, so the next start is a new process's. FreshProcessApp does
     * this before every test's app starts and after it ends.
     */
    public static void endProcess() {
        if (ShyeDatabase.instance != null) {
            ShyeDatabase.instance.close();
            ShyeDatabase.instance = null;
        }
        DatabaseController.database = null;
        f_2.instance = null;
        DayLookup.dayCache.clear();
        DayRepository.instance = null;
        ReminderManager.instance = null;
        ReminderStore.listeners.clear();
        ReminderStore.reminders = new ArrayList();
        MainActivity.instance = null;
        MainActivity.dataLoaded = false;
        MainActivity.scrollableFragments.clear();
        MealDetailsFragment2.mealsLoaded = false;
        ApiClient.httpClient = null;
        ResultsImporter.progressDialog = null;
        FirebaseMessageService.notificationCounter.set(0);
    }

    /** The launcher activity of the manifest, started from its launch intent and set up. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Starts the app for a user who has registered: past the splash, on the main screen's tabs.
     */
    public static MainActivity launchRegistered() throws Exception {
        startProviders();
        f_2.b(RuntimeEnvironment.getApplication()).p("registration.done", true);
        MainActivity main = (MainActivity) launch();
        idle(Duration.ofSeconds(1));
        return main;
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Idles the main looper until the condition holds (database writes run on other threads). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
            AppTestSupport.idle(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    /** The next activity that the given one started, created and set up. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * The app's server, played by its stand-in (stubs/server) at the address that the setting
     * coach.server gives the app (pom.xml); a new one for each test (FreshProcessApp stops it).
     */
    public static CoachServer startServer() {
        if (server == null) {
            try {
                server = new CoachServer(URI.create(System.getProperty("coach.server")).getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * A user who signed in to the coach service in an earlier run, as a member: the stand-in's
     * tokens and the account settings that the app keeps.
     */
    public static CoachServer.User signInMember(Context app) {
        CoachServer.User user = startServer().signIn("anna@example.org");
        user.role = "member";
        app.getSharedPreferences("ProAccessPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("LoggedIn", true).putString("Role", "member").commit();
        app.getSharedPreferences("ProPreference", Context.MODE_PRIVATE).edit()
                .putString("AccessToken", user.accessToken).putString("RefreshToken", user.refreshToken).commit();
        return user;
    }

    public static void writePng(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
