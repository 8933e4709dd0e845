package fi.telretix.shye.controllers.database_controller;

import android.database.Cursor;

import converters.MealConverters;
import cursors.ColumnLookup;
import app.database.MealDao;
import meal.Meal;
import queries.QueryRunner;
import storage.BoundQuery;
import storage.LocalDatabase;

import java.util.ArrayList;

/**
 * Loads one time range into the controller: kind 0 fills timestampRange, any other kind fills
 * meals.
 */
public final class MealRangeLoader implements Runnable {
    public final int kind;
    public final DatabaseController controller;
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
                // controller.timestampRange once run has finished.
                controller.timestampRange = DatabaseController.database.getTimestampDao().findBetween(startTime, endTime);
                break;
            default:
                MealDao dao = DatabaseController.database.getMealDao();
                // BETWEEN includes both ends, so a meal stamped exactly at startTime or endTime is
                // returned. Placeholders are numbered from 1.
                BoundQuery query = BoundQuery.create(2, "SELECT * FROM meals WHERE timestamp BETWEEN ? AND ?");
                query.bindLong(1, startTime);
                query.bindLong(2, endTime);
                ((LocalDatabase) dao.database).checkAccess();
                Cursor cursor = QueryRunner.query((LocalDatabase) dao.database, query);
                ArrayList<Meal> list;
                try {
                    // Column positions are looked up once, before the row loop, and reused for
                    // every row.
                    int idIndex = ColumnLookup.indexOf(cursor, "id");
                    int mealGroupIndex = ColumnLookup.indexOf(cursor, "mealgroup");
                    int imageIndex = ColumnLookup.indexOf(cursor, "image");
                    int imageIdIndex = ColumnLookup.indexOf(cursor, "image_id");
                    int mealIdIndex = ColumnLookup.indexOf(cursor, "meal_id");
                    int activityIndex = ColumnLookup.indexOf(cursor, "activity");
                    int hydrationIndex = ColumnLookup.indexOf(cursor, "hydration");
                    int moodIndex = ColumnLookup.indexOf(cursor, "mood");
                    int descriptionIndex = ColumnLookup.indexOf(cursor, "description");
                    int premiumNotesIndex = ColumnLookup.indexOf(cursor, "premium_notes");
                    int timestampIndex = ColumnLookup.indexOf(cursor, "timestamp");
                    int nutritionIdIndex = ColumnLookup.indexOf(cursor, "nutrition_id");
                    int sizeIndex = ColumnLookup.indexOf(cursor, "size");
                    int typeIndex = ColumnLookup.indexOf(cursor, "type");
                    // The list is sized from the row count, so an empty range gives an empty list,
                    // not null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Meal meal = new Meal();
                        if (cursor.isNull(idIndex)) {
                            meal.id = null;
                        } else {
                            meal.id = cursor.getLong(idIndex);
                        }
                        // mealGroup, timestamp and nutritionId are read without a null check,
                        // unlike the nullable columns around them.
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
                        // Size and type reach the converters as a nullable Integer, so a NULL
                        // column is passed on as null rather than 0.
                        meal.size = MealConverters.toSize(cursor.isNull(sizeIndex) ? null : cursor.getInt(sizeIndex));
                        meal.type = MealConverters.toType(cursor.isNull(typeIndex) ? null : cursor.getInt(typeIndex));
                        list.add(meal);
                    }
                } finally {
                    // Both close and release sit in finally, so they run even when a column read
                    // throws.
                    cursor.close();
                    query.release();
                }
                // The assignment comes only after the whole cursor has been read; if reading
                // throws, controller.meals keeps its earlier value.
                controller.meals = list;
        }
    }
}
