/*
 * Adapts DailyLog rows for Room's delete-or-update handling of goal_progress: variant 0 gives a
 * delete by goal_id, and any other value gives an update of every column. Room takes the SQL from
 * createQuery, then calls bind for each entity to fill the placeholders before running it, so the
 * bind positions must match the placeholder order in the chosen query.
 */
package app.database;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import meal.DailyLog;

public final class GoalProgressQueries extends EntityDeletionOrUpdateAdapter<Object> {
    // Selects between the delete and the update statement.
    public final int variant;

    @Override
    public String createQuery() {
        switch (variant) {
            case 0:
                return "DELETE FROM `goal_progress` WHERE `goal_id` = ?";
            default:
                return "UPDATE OR ABORT `goal_progress` SET `goal_id` = ?,`goal_day` = ?,`goal_month` = ?,`goal_value` = ?,`day_notes` = ?,`day_water` = ?,`is_stored_in_backend` = ?,`goal_year` = ? WHERE `goal_id` = ?";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object obj) {
        // Both branches forward to bindProgress, which does its own switch on variant; an argument
        // that is not a DailyLog fails the cast with ClassCastException.
        switch (variant) {
            case 0:
                bindProgress(statement, (DailyLog) obj);
                return;
            default:
                bindProgress(statement, (DailyLog) obj);
                return;
        }
    }

    public void bindProgress(SupportSQLiteStatement statement, DailyLog goalProgress) {
        switch (variant) {
            case 0:
                // The delete statement has one placeholder, the goal id.
                statement.bindLong(1, goalProgress.goalId);
                return;
            default:
                statement.bindLong(1, goalProgress.goalId);
                statement.bindLong(2, goalProgress.day);
                statement.bindLong(3, goalProgress.month);
                // Nullable wrappers are bound as SQL NULL instead of being unboxed, which would
                // throw NullPointerException.
                Integer num = goalProgress.goalReview;
                if (num == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, num.intValue());
                }
                String str = goalProgress.note;
                if (str == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, str);
                }
                Integer num2 = goalProgress.water;
                if (num2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, num2.intValue());
                }
                Boolean bool = goalProgress.synced;
                // Boolean becomes 1 for true and 0 for false, and stays null when absent, so a
                // null synced flag reaches column 7 as NULL.
                Integer num3 = bool == null ? null : bool.booleanValue() ? 1 : 0;
                if (num3 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, num3.intValue());
                }
                Integer num4 = goalProgress.year;
                if (num4 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, num4.intValue());
                }
                // The ninth placeholder is the WHERE key; it reuses goalId, so the row keeps the
                // same id that was set in position 1.
                statement.bindLong(9, goalProgress.goalId);
                return;
        }
    }

    public GoalProgressQueries(ShyeDatabase database, int variant) {
        super(database);
        this.variant = variant;
    }
}
