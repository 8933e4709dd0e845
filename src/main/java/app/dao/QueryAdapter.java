package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Shared statements of the drink tracker, one class for all: kind 1 deletes a drink by id (bound
 * at index 1). The dao argument is the DAO that owns the statement.
 */
public final class QueryAdapter extends SharedSQLiteStatement {
    public final int kind;

    public QueryAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM drinks WHERE id = ?";
    }
}
