package jobs.data2;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.api.ApiClient;
import app.share.ReminderManager;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.ResultsImporter;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import meal.repository.DayRepository;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;

import reminder.DayLookup;

/** Shared steps of the data2 tests: a fresh process, the app's database, the mock server. */
public final class Data2Support {
    private Data2Support() {
    }

    /**
     * The app's Application as a new process creates it: the statics of an earlier test are
     * cleared before the app starts, and a subclass may put files or settings in place first, as
     * an earlier run of the app left them.
     */
    public static class App extends ShyeApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            newProcess();
            beforeCreate();
        }

        protected void beforeCreate() {
        }
    }

    /**
     * The app as it starts for a user who signed in to the coach service in an earlier run: a
     * member with an access and a refresh token.
     */
    public static class LoggedInApp extends App {
        @Override
        protected void beforeCreate() {
            getSharedPreferences("ProAccessPreference", MODE_PRIVATE).edit()
                    .putBoolean("LoggedIn", true).putString("Role", "member").commit();
            getSharedPreferences("ProPreference", MODE_PRIVATE).edit()
                    .putString("AccessToken", "access-1").putString("RefreshToken", "refresh-1").commit();
        }
    }

    /**
     * The app keeps its database, day cache and HTTP client in statics that live as long as the
     * process; each test starts as a new process does.
     */
    static void newProcess() {
        MainActivity.dataLoaded = false;
        MainActivity.instance = null;
        f_2.instance = null;
        ReminderManager.instance = null;
        DayLookup.dayCache.clear();
        ShyeDatabase.instance = null;
        DayRepository.instance = null;
        ApiClient.httpClient = null;
        ResultsImporter.progressDialog = null;
    }

    /** The app's own HTTP client (with its interceptors), its requests sent to the mock server. */
    static void pointAppAt(MockWebServer server) {
        ApiClient.ensureClient();
        HttpUrl mock = server.url("/");
        OkHttpClient.Builder builder = ApiClient.httpClient.newBuilder();
        builder.interceptors().add(0, chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder()
                        .scheme(mock.scheme()).host(mock.host()).port(mock.port()).build())
                .build()));
        ApiClient.httpClient = builder.build();
    }

    static SupportSQLiteDatabase db() {
        return ShyeDatabase.instance.getOpenHelper().getWritableDatabase();
    }

    static long longOf(String sql, Object... args) {
        try (Cursor c = db().query(sql, args)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    static String stringOf(String sql, Object... args) {
        try (Cursor c = db().query(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
