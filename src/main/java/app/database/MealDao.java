/*
 * Saves, deletes and reads Meal2 rows of the meals table through Room. insert uses the
 * EntityAdapter of kind 9 (INSERT OR REPLACE). delete uses the RowAdapter of kind 4, which binds
 * only the meal id. Both writes run inside a transaction. The two lookups run a SELECT and map
 * rows through the shared private read method. Every method checks that it is not on the main
 * thread.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.dao.EntityAdapter;
import app.dao.RowAdapter;

import converters.MealConverters;

import java.util.ArrayList;

import meal.Meal2;

/**
 * DAO of the meals table (ShyeDatabase.nutritionDao()). A meal is saved with insert, which
 * replaces the stored row of the same id.
 */
public final class MealDao {
    public final RoomDatabase database;
    public final EntityAdapter insertionAdapter;
    public final RowAdapter deletionAdapter;

    /**
     * Takes any RoomDatabase, unlike the other DAOs, which take a ShyeDatabase.
     */
    public MealDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityAdapter(this, database, 9);
        this.deletionAdapter = new RowAdapter(this, database, 4);
    }

    /**
     * Returns the row id that insertAndReturnId reports. Under OR REPLACE, a stored row with the
     * same id is removed and the new one written.
     */
    public final long insert(Meal2 meal) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            long id = this.insertionAdapter.insertAndReturnId(meal);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The row is matched only by id. A meal whose id is null binds NULL, and `id = NULL` matches
     * no row, so nothing is deleted.
     */
    public final void delete(Meal2 meal) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            this.deletionAdapter.handle(meal);
            db.setTransactionSuccessful();
        } finally {
            // Ends the transaction in every case. It commits only when handle returned without
            // throwing.
            db.endTransaction();
        }
    }

    /**
     * Returns null when no meal has the id.
     */
    public final Meal2 getById(long id) {
        // Acquired from Room's pool with one placeholder and released in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM meals WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            Meal2 meal = null;
            // Only the first row is mapped. When there is no row, the method returns null.
            if (cursor.moveToFirst()) {
                meal = read(cursor);
            }
            return meal;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * The meals of one meal group, in row order. An empty group gives an empty list.
     */
    public final ArrayList getByMealGroup(long mealGroup) {
        // Has no ORDER BY, so the rows come in whatever order SQLite returns them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM meals WHERE mealgroup = ?", 1);
        query.bindLong(1, mealGroup);
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // The list is sized to the row count up front.
            ArrayList meals = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row. An empty
            // result leaves the list empty.
            while (cursor.moveToNext()) {
                meals.add(read(cursor));
            }
            return meals;
        } finally {
            cursor.close();
            query.release();
        }
    }

    // Reads the cursor's current row; nullable columns stay null.
    private static Meal2 read(Cursor cursor) {
        // The column indexes are looked up by name on every call, so a list query repeats the
        // lookup for each row.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int mealGroupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mealgroup");
        int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
        int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
        int mealIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meal_id");
        int activityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activity");
        int hydrationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hydration");
        int moodIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mood");
        int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        int premiumNotesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "premium_notes");
        int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
        int nutritionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nutrition_id");
        int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
        int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        Meal2 meal = new Meal2();
        // The id and the text and int columns keep NULL as null. mealGroup, timestamp and
        // nutritionId use getLong, so a NULL there reads as 0.
        meal.id = cursor.isNull(idIndex) ? null : cursor.getLong(idIndex);
        meal.mealGroup = cursor.getLong(mealGroupIndex);
        meal.image = cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex);
        meal.imageId = cursor.isNull(imageIdIndex) ? null : cursor.getString(imageIdIndex);
        meal.mealId = cursor.isNull(mealIdIndex) ? null : cursor.getString(mealIdIndex);
        meal.activity = cursor.isNull(activityIndex) ? null : cursor.getInt(activityIndex);
        meal.hydration = cursor.isNull(hydrationIndex) ? null : cursor.getInt(hydrationIndex);
        meal.mood = cursor.isNull(moodIndex) ? null : cursor.getInt(moodIndex);
        meal.description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
        meal.premiumNotes = cursor.isNull(premiumNotesIndex) ? null : cursor.getString(premiumNotesIndex);
        meal.timestamp = cursor.getLong(timestampIndex);
        meal.nutritionId = cursor.getLong(nutritionIdIndex);
        // Size and type are read as nullable ints and handed to MealConverters, which builds the
        // field values, the null case included.
        meal.size = MealConverters.toSize(cursor.isNull(sizeIndex) ? null : cursor.getInt(sizeIndex));
        meal.category = MealConverters.toType(cursor.isNull(typeIndex) ? null : cursor.getInt(typeIndex));
        return meal;
    }
}
