/*
 * Reads and writes rows of the nutrition table as MealDraft objects through Room. insert runs the
 * shared EntityAdapter of kind 10 inside a transaction and returns the new row id. getById maps
 * the first matching row back into a MealDraft. Both methods must run off the main thread.
 * updateAdapter is a RowAdapter of kind 5, whose UPDATE binds the id twice.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.dao.EntityAdapter;
import app.dao.RowAdapter;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import meal.MealCode;
import meal.MealDraft;

/**
 * DAO of the nutrition table (ShyeDatabase.drinkDao()): the plate split, drink and status of each
 * meal. New rows go through insert; a changed row is written with updateAdapter.
 */
public final class DrinkDao {
    public final RoomDatabase database;
    public final EntityAdapter insertionAdapter;
    public final RowAdapter updateAdapter;
    public final UpdateNutritionStatement flagsStatement;
    public final UpdateNutritionStatement drinksStatement;

    public DrinkDao(ShyeDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityAdapter(this, database, 10);
        this.updateAdapter = new RowAdapter(this, database, 5);
        this.flagsStatement = new UpdateNutritionStatement(database, 0);
        this.drinksStatement = new UpdateNutritionStatement(database, 1);
    }

    /**
     * Returns the new row id.
     */
    public final long insert(MealDraft draft) {
        RoomDatabase db = this.database;
        // Room's check throws IllegalStateException when called on the main thread.
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            // Under OR ABORT a conflicting row makes the insert throw. The success mark is then
            // skipped, and the transaction rolls back.
            long id = this.insertionAdapter.insertAndReturnId(draft);
            db.setTransactionSuccessful();
            return id;
        } finally {
            // In a finally block, so the transaction always ends. It is committed only if
            // setTransactionSuccessful was reached.
            db.endTransaction();
        }
    }

    /**
     * Returns null when no row has the id. A NULL column reads as 0, and an unknown drink as NONE.
     */
    public final MealDraft getById(long id) {
        // The second argument is the number of placeholders. The query comes from Room's pool and
        // goes back in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM nutrition WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // Column positions are looked up by name, so the column order of SELECT * does not
            // matter. A missing column throws.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int vegetablesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vegetables");
            int carbsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "carbs");
            int proteinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prots");
            int sugarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sugar");
            int fruitsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fruits");
            int drinksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "drinks");
            int flagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "flags");
            MealDraft draft = null;
            // Only the first row is read. When the cursor is empty, draft stays null.
            if (cursor.moveToFirst()) {
                draft = new MealDraft();
                draft.id = cursor.getLong(idIndex);
                draft.vegetables = cursor.getInt(vegetablesIndex);
                draft.carbs = cursor.getInt(carbsIndex);
                draft.protein = cursor.getInt(proteinIndex);
                draft.sugar = cursor.getInt(sugarIndex);
                draft.fruits = cursor.getInt(fruitsIndex);
                int drink = cursor.getInt(drinksIndex);
                MealCode[] drinks = MealCode.values();
                // Example: with three MealCode values, a stored 2 gives drinks[2], while 7 or -1
                // gives NONE.
                draft.drink = drink >= 0 && drink < drinks.length ? drinks[drink] : MealCode.NONE;
                draft.status = cursor.getInt(flagsIndex);
            }
            return draft;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
