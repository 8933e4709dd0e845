package schema;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The schema steps of the app's databases, one class for all of them: kind selects the statements
 * run by migrate. Subclasses (MealsMigration) pass no kind and override migrate.
 *
 * <ul>
 *   <li>kind 4, 1 to 2: adds the mealgroups table.</li>
 *   <li>kind 9, 2 to 3: adds the flags column to nutrition.</li>
 *   <li>kind 5, 4 to 5: adds the server ids image_id and meal_id to meals.</li>
 *   <li>kind 6, 5 to 6: adds the goal_progress table (daily notes, water and goal review).</li>
 *   <li>kind 8, 6 to 7: adds goal_year to goal_progress and the chat_notes table.</li>
 *   <li>kind 7, 7 to 8: adds the drinks table of the drink tracker.</li>
 * </ul>
 */
public class SchemaMigration extends Migration {
    public final int kind;

    public SchemaMigration(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    public SchemaMigration(int startVersion, int endVersion) {
        this(startVersion, endVersion, 0);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        switch (this.kind) {
            case 4:
                database.execSQL("CREATE TABLE IF NOT EXISTS `mealgroups` (`mg_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)");
                return;
            case 9:
                database.execSQL("ALTER TABLE nutrition ADD COLUMN flags INTEGER DEFAULT 0");
                return;
            case 5:
                database.execSQL("ALTER TABLE meals ADD COLUMN image_id TEXT");
                database.execSQL("ALTER TABLE meals ADD COLUMN meal_id TEXT");
                return;
            case 6:
                database.execSQL("CREATE TABLE IF NOT EXISTS `goal_progress` (`goal_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `goal_day` INTEGER NOT NULL, `goal_month` INTEGER NOT NULL, `goal_value` INTEGER, `day_notes` TEXT, `day_water` INTEGER, `is_stored_in_backend` INTEGER)");
                return;
            case 8:
                database.execSQL("ALTER TABLE goal_progress ADD COLUMN goal_year INTEGER");
                database.execSQL("CREATE TABLE IF NOT EXISTS `chat_notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `chat_id` TEXT, `meal_date` INTEGER, `created_at` INTEGER, `fullname` TEXT, `message` TEXT, `sender_id` TEXT, `sent` TEXT)");
                return;
            case 7:
                database.execSQL("CREATE TABLE IF NOT EXISTS `drinks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `drink_date` TEXT, `position` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
                return;
            default:
                return;
        }
    }
}
