/*
 * Supplies the SQL for a Room shared statement on the nutrition table: variant 0 sets flags and
 * any other value sets drinks, each binding the new value first and the row id second.
 */
package app.database;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import androidx.room.SharedSQLiteStatement;

public final class UpdateNutritionStatement extends SharedSQLiteStatement {
	public final int variant;

	public UpdateNutritionStatement(ShyeDatabase shyedatabase, int variant) {
		super(shyedatabase);
		this.variant = variant;
	}

	@Override
	public final String createQuery() {
		switch (this.variant) {
			case 0:
				return "UPDATE nutrition SET flags=? WHERE id=?";
			default:
				return "UPDATE nutrition SET drinks=? WHERE id=?";
		}
	}
}
