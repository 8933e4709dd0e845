/*
 * Registered on the database builder; its onCreate does nothing, so a fresh database starts empty.
 */
package fi.telretix.shye.controllers.database_controller;

import androidx.room.RoomDatabase;

public final class SchemaCallback extends RoomDatabase.Callback {
    @Override
    public final void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // no-op
    }
}
