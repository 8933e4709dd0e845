/*
 * Runs the drinks query for live data and maps each row to a DrinkEntry. Every call opens a new
 * cursor on the database held by the dao and closes it before returning. The query is released
 * only in finalize, so call can run the same query more than once.
 */
package app.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.database.ScopedCollector;

import meal.DrinkEntry;
import meal.DrinkType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a query of the drinks DAO for live data. Kind 6: the drinks of one day, as DrinkEntry rows.
 */
public final class QueryCallable implements Callable {
    public final ScopedCollector dao;
    public final int kind;
    public final RoomSQLiteQuery query;

    public QueryCallable(ScopedCollector dao, int kind, RoomSQLiteQuery query) {
        this.dao = dao;
        this.kind = kind;
        this.query = query;
    }

    @Override
    public final List call() {
        // The dao's source is cast to the RoomDatabase that runs the query.
        Cursor cursor = DBUtil.query((RoomDatabase) dao.source, query, false, null);
        try {
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int dateColumn = cursor.getColumnIndexOrThrow("drink_date");
            int positionColumn = cursor.getColumnIndexOrThrow("position");
            int typeColumn = cursor.getColumnIndexOrThrow("type");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Turns the stored ordinal back into a DrinkType, the reverse of how EntityAdapter
                // kind 8 binds the type.
                DrinkEntry entry = new DrinkEntry(DrinkType.values()[cursor.getInt(typeColumn)]);
                entry.id = cursor.getLong(idColumn);
                entry.date = cursor.isNull(dateColumn) ? null : cursor.getString(dateColumn);
                entry.position = cursor.getInt(positionColumn);
                result.add(entry);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected final void finalize() {
        // Returns the query to Room's pool when the object is finalized, not after each call.
        query.release();
    }
}
