package app.share;

import android.os.AsyncTask;

import app.feature.ui.ResultsSyncTask;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

/**
 * A background job chosen by kind. Kind 0 (the database, the controller) opens the database off
 * the main thread when the app starts, so creating or migrating it never blocks the first screen.
 * Kind 1 (an ISO date, the import request) imports that day's server data, e.g. the chat messages
 * of the day a message notification was for.
 */
public final class SyncTask extends AsyncTask<Void, Void, Void> {
    public final Object first;
    public final int kind;
    public final Object second;

    public SyncTask(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final Void doInBackground(Void... params) {
        switch (this.kind) {
            case 0:
                ShyeDatabase database = (ShyeDatabase) this.first;
                if (database != null) {
                    database.getOpenHelper().getWritableDatabase();
                }
                return null;
            default:
                String date = (String) this.first;
                new ResultsSyncTask(date, date, (String) this.second).doInBackground();
                return null;
        }
    }
}
