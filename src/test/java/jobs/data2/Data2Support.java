package jobs.data2;

import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.FreshProcessApp;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import server.CoachServer;

/** Shared steps of the data2 tests: a fresh process, the app's database, the server stand-in. */
public final class Data2Support {
    private Data2Support() {
    }

    /**
     * The app's Application as a new process creates it: the statics of an earlier test are
     * cleared before the app starts, and a subclass may put files or settings in place first, as
     * an earlier run of the app left them.
     */
    public static class App extends FreshProcessApp {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            beforeCreate();
        }

        protected void beforeCreate() {
        }
    }

    /**
     * The app as it starts for a member who signed in to the coach service in an earlier run:
     * the server stand-in knows the user, whose tokens the app keeps.
     */
    public static class LoggedInApp extends App {
        static CoachServer.User user;

        @Override
        protected void beforeCreate() {
            user = AppTestSupport.signInMember(this);
        }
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
