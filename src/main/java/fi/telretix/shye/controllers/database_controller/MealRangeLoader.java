/*
 * Fills a DatabaseController list with records whose time falls in an inclusive range. Kind 0
 * hands the range to the goal-progress DAO's getIdsBetween. Other kinds run a Room query on the
 * meals table by hand and map each row into a Meal2. Nothing is returned, so a caller has to run
 * this task, wait for it to finish and then read the controller field it set.
 */
package fi.telretix.shye.controllers.database_controller;

import android.database.Cursor;

import converters.MealConverters;
import androidx.room.util.CursorUtil;
import app.database.MealDao;
import meal.Meal2;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import java.util.ArrayList;

/**
 * Loads one time range into the controller: kind 0 fills dayMeals, any other kind fills
 * recentMeals.
 */
public final class MealRangeLoader implements Runnable {
    public final int kind;
    public final DatabaseController controller;
    /**
     * Both bounds are compared to the timestamp column with BETWEEN, which includes them, so a
     * range of 0 to 999 matches timestamps 0 and 999.
     */
    public final long startTime;
    public final long endTime;

    public MealRangeLoader(DatabaseController controller, long startTime, long endTime, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The result goes onto the controller rather than being returned, so callers read
                // controller.dayMeals once run has finished.
                controller.dayMeals = DatabaseController.database.goalProgressDao().getIdsBetween(startTime, endTime);
                break;
            default:
                MealDao dao = DatabaseController.database.nutritionDao();
                // If startTime is greater than endTime, BETWEEN matches no row and recentMeals
                // becomes an empty list.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM meals WHERE timestamp BETWEEN ? AND ?", 2);
                query.bindLong(1, startTime);
                query.bindLong(2, endTime);
                ((RoomDatabase) dao.database).assertNotMainThread();
                // The cursor and the pooled query are freed in the finally block whether or not
                // mapping succeeds.
                Cursor cursor = DBUtil.query((RoomDatabase) dao.database, query, false, null);
                ArrayList<Meal2> list;
                try {
                    // A missing column throws IllegalArgumentException here, before any row is
                    // mapped.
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
                    // Sized to the row count. An empty range yields an empty list, never null.
                    list = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once,
                    // in the order the query returns them.
                    while (cursor.moveToNext()) {
                        Meal2 meal = new Meal2();
                        if (cursor.isNull(idIndex)) {
                            meal.id = null;
                        } else {
                            meal.id = cursor.getLong(idIndex);
                        }
                        // mealgroup, timestamp and nutrition_id are read without an isNull check,
                        // unlike the other columns.
                        meal.mealGroup = cursor.getLong(mealGroupIndex);
                        if (cursor.isNull(imageIndex)) {
                            meal.image = null;
                        } else {
                            meal.image = cursor.getString(imageIndex);
                        }
                        if (cursor.isNull(imageIdIndex)) {
                            meal.imageId = null;
                        } else {
                            meal.imageId = cursor.getString(imageIdIndex);
                        }
                        if (cursor.isNull(mealIdIndex)) {
                            meal.mealId = null;
                        } else {
                            meal.mealId = cursor.getString(mealIdIndex);
                        }
                        if (cursor.isNull(activityIndex)) {
                            meal.activity = null;
                        } else {
                            meal.activity = cursor.getInt(activityIndex);
                        }
                        if (cursor.isNull(hydrationIndex)) {
                            meal.hydration = null;
                        } else {
                            meal.hydration = cursor.getInt(hydrationIndex);
                        }
                        if (cursor.isNull(moodIndex)) {
                            meal.mood = null;
                        } else {
                            meal.mood = cursor.getInt(moodIndex);
                        }
                        if (cursor.isNull(descriptionIndex)) {
                            meal.description = null;
                        } else {
                            meal.description = cursor.getString(descriptionIndex);
                        }
                        if (cursor.isNull(premiumNotesIndex)) {
                            meal.premiumNotes = null;
                        } else {
                            meal.premiumNotes = cursor.getString(premiumNotesIndex);
                        }
                        meal.timestamp = cursor.getLong(timestampIndex);
                        meal.nutritionId = cursor.getLong(nutritionIdIndex);
                        // size and type are passed to MealConverters as a nullable Integer, which
                        // turns the stored number, or null, into the meal's size and category.
                        meal.size = MealConverters.toSize(cursor.isNull(sizeIndex) ? null : cursor.getInt(sizeIndex));
                        meal.category = MealConverters.toType(cursor.isNull(typeIndex) ? null : cursor.getInt(typeIndex));
                        list.add(meal);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                // The assignment comes only after the whole cursor has been read; if reading
                // throws, controller.recentMeals keeps its earlier value.
                controller.recentMeals = list;
        }
    }
}
