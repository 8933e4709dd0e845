package fi.telretix.shye;

import android.content.Context;

/**
 * The manifest's Application as a new process creates it. Robolectric runs every test in one JVM,
 * with a new application each time, while the app keeps state in statics that live as long as
 * its process: AppTestSupport.endProcess drops them before the app starts and again when the
 * test ends (Robolectric calls onTerminate), when the server stand-in of the test stops too.
 * robolectric.properties sets it for every test.
 */
public class FreshProcessApp extends ShyeApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppTestSupport.endProcess();
        AppTestSupport.stopServer();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppTestSupport.endProcess();
        AppTestSupport.stopServer();
    }
}
