package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import meal.DrinkEntry;
import meal.Meal2;
import meal.MealDraft;
import meal.MealGroup;

/**
 * The delete and update statements that take a whole row, one class for all DAOs: kind selects
 * the statement. Kinds: 2 deletes a drink, 3 a meal group and 4 a meal, each by its key; 5 updates
 * a nutrition row. The dao argument is the DAO that owns the adapter.
 */
public final class RowAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int kind;

    public RowAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 2:
                return "DELETE FROM `drinks` WHERE `id` = ?";
            case 3:
                return "DELETE FROM `mealgroups` WHERE `mg_id` = ?";
            case 4:
                return "DELETE FROM `meals` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `nutrition` SET `id` = ?,`vegetables` = ?,`carbs` = ?,`prots` = ?,`sugar` = ?,`fruits` = ?,`drinks` = ?,`flags` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (this.kind) {
            case 2:
                statement.bindLong(1, ((DrinkEntry) entity).id);
                return;
            case 3:
                statement.bindLong(1, ((MealGroup) entity).id);
                return;
            case 4:
                EntityAdapter.bindLong(statement, 1, ((Meal2) entity).id);
                return;
            default:
                MealDraft draft = (MealDraft) entity;
                statement.bindLong(1, draft.id);
                statement.bindLong(2, draft.vegetables);
                statement.bindLong(3, draft.carbs);
                statement.bindLong(4, draft.protein);
                statement.bindLong(5, draft.sugar);
                statement.bindLong(6, draft.fruits);
                statement.bindLong(7, draft.drink.ordinal());
                statement.bindLong(8, draft.status);
                // The id is bound twice, as the SET value and the WHERE key.
                statement.bindLong(9, draft.id);
                return;
        }
    }
}
