package jobs.start2;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.security.Permission;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** Helpers of the start2 tests: a launch that keeps its controller, and the app's exit caught. */
final class Start2Support {
    private Start2Support() {
    }


    /**
     * As AppTestSupport.launchRegistered, but keeps the activity's controller so the test can
     * deliver new intents and move the activity through its lifecycle.
     */
    static ActivityController<MainActivity> launchRegistered() throws Exception {
        AppTestSupport.startProviders();
        Application app = RuntimeEnvironment.getApplication();
        f_2.b(app).p("registration.done", true);
        return launchAgain();
    }

    /** The launcher icon tapped again: a new MainActivity from the launch intent, past the splash. */
    static ActivityController<MainActivity> launchAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        AppTestSupport.idle(Duration.ofSeconds(1));
        return controller;
    }

    /** Thrown instead of ending the test's JVM when the app calls Runtime.exit. */
    static final class ExitCalled extends SecurityException {
        ExitCalled(int status) {
            super("Runtime.exit(" + status + ")");
        }
    }

    /**
     * Runs the action while Runtime.exit throws ExitCalled instead of ending the JVM, and tells
     * whether the app asked to exit.
     */
    @SuppressWarnings("removal")
    static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            action.run();
            return false;
        } catch (RuntimeException e) {
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof ExitCalled) {
                    return true;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
