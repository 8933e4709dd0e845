/*
 * Builds the SQL INSERT for one table and fills its placeholders from an entity object, so Room
 * can write rows of six different tables through one adapter class. The kind given to the
 * constructor picks both the query in createQuery and the branch in bind, and the two must list
 * columns in the same order. Each bind branch casts the entity to the class of its kind, so a
 * mismatched object throws ClassCastException. The static bindLong and bindString helpers turn
 * Java nulls into SQL NULL and are also used by RowAdapter.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import converters.MealConverters;

import meal.ChatNote;
import meal.DailyLog;
import meal.DrinkEntry;
import meal.Meal2;
import meal.MealDraft;
import meal.MealGroup;

/**
 * The insert statements of every table, one class for all DAOs: kind selects the table. The dao
 * argument is the DAO that owns the adapter.
 *
 * <p>Kinds: 8 drinks, 9 meals, 10 nutrition, 11 mealgroups, 12 goal_progress, 13 chat_notes.
 * Meals and drinks replace a row with the same id; the others abort on a conflict. Auto-generated
 * ids bound as 0 (nullif) make SQLite pick a new id.
 */
public final class EntityAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Set once in the constructor. Any value outside 8 to 12 goes to the chat_notes default branch
     * in both createQuery and bind, so those two methods always agree on the table.
     */
    public final int kind;

    public EntityAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // The returned string is compiled into a statement that bind then fills, one placeholder
        // per column in the listed order.
        switch (this.kind) {
            case 8:
                // Example: a DrinkEntry with id 0 becomes NULL, so the row gets a fresh id; a
                // DrinkEntry with id 5 replaces the stored row 5.
                return "INSERT OR REPLACE INTO `drinks` (`id`,`drink_date`,`position`,`type`) VALUES (nullif(?, 0),?,?,?)";
            case 9:
                // The id here has no nullif wrapper, so 0 is stored as 0. Only a null id is bound
                // as SQL NULL.
                return "INSERT OR REPLACE INTO `meals` (`id`,`mealgroup`,`timestamp`,`image`,`type`,`nutrition_id`,`size`,`activity`,`mood`,`hydration`,`description`,`premium_notes`,`image_id`,`meal_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 10:
                return "INSERT OR ABORT INTO `nutrition` (`id`,`vegetables`,`carbs`,`prots`,`sugar`,`fruits`,`drinks`,`flags`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 11:
                return "INSERT OR ABORT INTO `mealgroups` (`mg_id`,`timestamp`) VALUES (nullif(?, 0),?)";
            case 12:
                return "INSERT OR ABORT INTO `goal_progress` (`goal_id`,`goal_day`,`goal_month`,`goal_value`,`day_notes`,`day_water`,`is_stored_in_backend`,`goal_year`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `chat_notes` (`id`,`chat_id`,`meal_date`,`created_at`,`fullname`,`message`,`sender_id`,`sent`) VALUES (?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Placeholder indexes start at 1 and follow the column list of the matching createQuery
        // branch.
        switch (this.kind) {
            case 8: {
                DrinkEntry drink = (DrinkEntry) entity;
                statement.bindLong(1, drink.id);
                bindString(statement, 2, drink.date);
                statement.bindLong(3, drink.position);
                // The type is stored as its enum ordinal. QueryCallable turns it back with
                // DrinkType.values(), so reordering the enum constants changes what stored rows
                // mean.
                statement.bindLong(4, drink.type.ordinal());
                return;
            }
            case 9: {
                Meal2 meal = (Meal2) entity;
                // Nullable fields of the meal go through the null-aware helpers instead of calling
                // the statement directly.
                bindLong(statement, 1, meal.id);
                statement.bindLong(2, meal.mealGroup);
                statement.bindLong(3, meal.timestamp);
                bindString(statement, 4, meal.image);
                // MealConverters turns the category into a number. Whatever Number it returns is
                // bound, and a null is bound as NULL.
                bindLong(statement, 5, MealConverters.fromType(meal.category));
                statement.bindLong(6, meal.nutritionId);
                statement.bindLong(7, meal.size);
                bindLong(statement, 8, meal.activity);
                bindLong(statement, 9, meal.mood);
                bindLong(statement, 10, meal.hydration);
                bindString(statement, 11, meal.description);
                bindString(statement, 12, meal.premiumNotes);
                bindString(statement, 13, meal.imageId);
                bindString(statement, 14, meal.mealId);
                return;
            }
            case 10: {
                MealDraft draft = (MealDraft) entity;
                statement.bindLong(1, draft.id);
                statement.bindLong(2, draft.vegetables);
                statement.bindLong(3, draft.carbs);
                statement.bindLong(4, draft.protein);
                statement.bindLong(5, draft.sugar);
                statement.bindLong(6, draft.fruits);
                // The drink is stored as an ordinal. DrinkDao.getById maps any out-of-range
                // ordinal back to MealCode.NONE.
                statement.bindLong(7, draft.drink.ordinal());
                statement.bindLong(8, draft.status);
                return;
            }
            case 11: {
                MealGroup group = (MealGroup) entity;
                statement.bindLong(1, group.id);
                statement.bindLong(2, group.timestamp);
                return;
            }
            case 12: {
                DailyLog log = (DailyLog) entity;
                // A goalId of 0 becomes NULL through nullif, so a new log gets a fresh id.
                statement.bindLong(1, log.goalId);
                statement.bindLong(2, log.day);
                statement.bindLong(3, log.month);
                bindLong(statement, 4, log.goalReview);
                bindString(statement, 5, log.note);
                bindLong(statement, 6, log.water);
                // The Boolean is stored as 1 or 0, and null becomes SQL NULL.
                bindLong(statement, 7, log.synced == null ? null : log.synced ? 1 : 0);
                bindLong(statement, 8, log.year);
                return;
            }
            default: {
                ChatNote note = (ChatNote) entity;
                // The chat note id has no nullif, so it is stored exactly as given, and a null is
                // stored as NULL.
                bindLong(statement, 1, note.id);
                bindString(statement, 2, note.chatId);
                bindLong(statement, 3, note.mealDate);
                bindLong(statement, 4, note.createdAt);
                bindString(statement, 5, note.fullName);
                bindString(statement, 6, note.message);
                bindString(statement, 7, note.senderId);
                bindString(statement, 8, note.sent);
                return;
            }
        }
    }

    // A null value is bound as SQL NULL.
    static void bindLong(SupportSQLiteStatement statement, int index, Number value) {
        // Any Number is narrowed through longValue. For example, Integer 3 binds as 3L.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value.longValue());
        }
    }

    /**
     * The string counterpart of bindLong, used for text columns.
     */
    static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
