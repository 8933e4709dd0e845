/*
 * Supplies the SQL for a Room shared statement, chosen by variant: 0 deletes one meal group by id,
 * and any other value shifts timestamps within an inclusive range.
 */
package app.database;

import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;

public final class DeleteMealGroupStatement extends SharedSQLiteStatement {
	public final int variant;

	public DeleteMealGroupStatement(RoomDatabase database, int variant) {
		super(database);
		this.variant = variant;
	}

	@Override
	public final String createQuery() {
		switch (this.variant) {
			case 0:
				return "DELETE FROM mealgroups WHERE mg_id = ?";
			default:
				return "UPDATE mealgroups SET timestamp = timestamp + ? WHERE timestamp >= ? AND timestamp <= ?";
		}
	}
}
