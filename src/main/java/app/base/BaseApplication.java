package app.base;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application. It keeps the application context in a static field, so code
 * without a context at hand (ShyeApplication.appContext) can reach it once the app is created.
 */
public abstract class BaseApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
