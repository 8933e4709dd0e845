/*
 * Stores one DailyLog per date in the goal_progress table through Room. insert uses the
 * EntityAdapter of kind 12, and update uses GoalProgressQueries of kind 1, each inside a
 * transaction. The two date lookups build a query and hand it to queryOne. queryOne maps the first
 * row, releases the query and returns null when nothing matches. Every method checks that it is
 * not on the main thread.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.dao.EntityAdapter;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import meal.DailyLog;

/**
 * DAO of the goal_progress table (ShyeDatabase.mealGroupDao()): one DailyLog per calendar date.
 */
public final class MealGroupTableDao {
    public final RoomDatabase database;
    public final EntityAdapter insertionAdapter;
    public final GoalProgressQueries deletionAdapter;
    public final GoalProgressQueries updateAdapter;

    public MealGroupTableDao(ShyeDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityAdapter(this, database, 12);
        this.deletionAdapter = new GoalProgressQueries(database, 0);
        this.updateAdapter = new GoalProgressQueries(database, 1);
    }

    /**
     * A goalId of 0 is bound as NULL, so SQLite picks the id that this method returns. A conflict
     * aborts, which throws and rolls back.
     */
    public final long insert(DailyLog log) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            long id = this.insertionAdapter.insertAndReturnId(log);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    // The row is matched by goalId.
    public final void update(DailyLog log) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            // The log is written only if handle returns normally. An exception skips
            // setTransactionSuccessful, so endTransaction rolls the change back.
            this.updateAdapter.handle(log);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the first log of that date, or null.
     */
    public final DailyLog findByDate(int day, int month, int year) {
        // There is no ORDER BY. If several rows share a date, which one LIMIT 1 returns is up to
        // SQLite.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM goal_progress WHERE goal_day = ? AND goal_month = ? AND goal_year = ? LIMIT 1", 3);
        query.bindLong(1, day);
        query.bindLong(2, month);
        query.bindLong(3, year);
        return queryOne(query);
    }

    /**
     * Any year: finds the logs saved before the year column existed. Returns the first match, or
     * null.
     */
    public final DailyLog findByDayAndMonth(int day, int month) {
        // Example: day 3 and month 5 matches rows of any year, including rows whose goal_year is
        // NULL, and returns just one of them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM goal_progress WHERE goal_day = ? AND goal_month = ? LIMIT 1", 2);
        query.bindLong(1, day);
        query.bindLong(2, month);
        return queryOne(query);
    }

    /**
     * Takes ownership of the query. It is released in the finally block, so callers must not reuse
     * it.
     */
    private DailyLog queryOne(RoomSQLiteQuery query) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goal_id");
            int dayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goal_day");
            int monthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goal_month");
            int reviewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goal_value");
            int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "day_notes");
            int waterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "day_water");
            int syncedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_stored_in_backend");
            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goal_year");
            DailyLog log = null;
            if (cursor.moveToFirst()) {
                log = new DailyLog();
                // goalId, day and month use getLong and getInt, so a NULL there reads as 0. The
                // other columns keep NULL as null.
                log.goalId = cursor.getLong(idIndex);
                log.day = cursor.getInt(dayIndex);
                log.month = cursor.getInt(monthIndex);
                log.goalReview = cursor.isNull(reviewIndex) ? null : cursor.getInt(reviewIndex);
                log.note = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
                log.water = cursor.isNull(waterIndex) ? null : cursor.getInt(waterIndex);
                // 1 reads as true, 0 as false and NULL as null.
                log.synced = cursor.isNull(syncedIndex) ? null : cursor.getInt(syncedIndex) != 0;
                // Rows written without a year read back with a null year.
                log.year = cursor.isNull(yearIndex) ? null : cursor.getInt(yearIndex);
            }
            return log;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
