/*
 * Holds one of three fixed chat_notes statements, chosen by the variant given at construction, for
 * Room to compile and reuse through SharedSQLiteStatement.
 */
package app.database;

import androidx.room.SharedSQLiteStatement;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

public final class ChatNoteQueries extends SharedSQLiteStatement {
    // Selects which statement createQuery returns.
    public final int variant;

    @Override
    public String createQuery() {
        switch (variant) {
            case 0:
                return "UPDATE chat_notes SET chat_id=? WHERE created_at = ?";
            case 1:
                return "DELETE FROM chat_notes";
            default:
                // Any variant other than 0 or 1, negative values included, yields the delete by
                // meal_date.
                return "DELETE FROM chat_notes WHERE meal_date=?";
        }
    }

    public ChatNoteQueries(ShyeDatabase database, int variant) {
        super(database);
        this.variant = variant;
    }
}
