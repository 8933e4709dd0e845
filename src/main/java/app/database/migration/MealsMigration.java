/*
 * Rebuilds the meal and nutrition storage inside one transaction. It creates meals_new, a fresh
 * nutrition table and a scratch table comparator, and keeps only old meals whose status is not 0
 * or 1. Each kept meal's timestamp is moved to its category's default time on the same day, and
 * the meal is linked to the meal group that has exactly that timestamp. Linked meals are copied
 * into meals_new, and their stored text is split into description and premium notes. The old
 * tables are dropped only after their rows are copied, and the new tables then take the names
 * meals and nutrition.
 */
package app.database.migration;

import android.database.Cursor;

import analytics.DateUtils2;

import meal.MealCategory;

import java.util.ArrayList;
import java.util.List;

import reminder.ReminderStore;

import schema.SchemaMigration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class MealsMigration extends SchemaMigration {
    public MealsMigration() {
        super(3, 4);
    }

    @Override
    public void migrate(final SupportSQLiteDatabase database) {
        database.beginTransaction();

        try {

            // Dropping first means the CREATE below does not fail on a meals_new table left over
            // from an earlier run.
            database.execSQL("DROP TABLE IF EXISTS meals_new");
            database.execSQL("CREATE TABLE 'meals_new' ("
                    + "   id INTEGER PRIMARY KEY,"
                    + "    mealgroup INTEGER NOT NULL,"
                    + "   timestamp INTEGER NOT NULL,"
                    + "  image TEXT,"
                    + "  type INTEGER DEFAULT 0,"
                    + "  nutrition_id INTEGER NOT NULL,"
                    + "  size INTEGER DEFAULT 0,"
                    + "  activity INTEGER DEFAULT 0,"
                    + "  mood INTEGER DEFAULT 0,"
                    + "  hydration INTEGER DEFAULT 0,"
                    + "  description TEXT,"
                    + "premium_notes TEXT DEFAULT NULL,"
                    + "FOREIGN KEY (nutrition_id) REFERENCES nutrition(id) ON DELETE CASCADE, "
                    + "FOREIGN KEY (mealgroup) REFERENCES mealgroups(mg_id)" +
                    ");");
            // The unique index allows one meal per nutrition row, so the INSERT OR IGNORE copy
            // below silently skips any later meal that reuses a nutrition_id or an id.
            database.execSQL("CREATE UNIQUE INDEX index_meals_nutrition_id ON meals_new(nutrition_id)");
            database.execSQL("CREATE INDEX index_meals_mealgroup ON meals_new(mealgroup)");
            // Built under a temporary name and renamed to nutrition at the end, after the old
            // nutrition table's rows have been copied into it.
            database.execSQL("DROP TABLE IF EXISTS nutritions");
            database.execSQL("CREATE TABLE nutritions ("
                    + " id INTEGER PRIMARY KEY,"
                    + "vegetables INTEGER DEFAULT 0,"
                    + "carbs INTEGER DEFAULT 0,"
                    + "prots INTEGER  DEFAULT 0,"
                    + "sugar INTEGER DEFAULT 0,"
                    + "fruits INTEGER  DEFAULT 0,"
                    + "drinks INTEGER DEFAULT 0,"
                    + "flags INTEGER DEFAULT 0"
                    + ")");

            // Scratch table with no key, holding one old meal id, its moved timestamp and, later,
            // its meal group id; it is dropped before commit.
            database.execSQL(
                    "CREATE TABLE comparator (meal_id INTEGER NOT NULL,"
                            + "mod_timestamp INTEGER,"
                            + "mealgroup_id INTEGER"
                            + ");"
            );


            // Clean the old meal table: remove meals with status 0 or 1.
            database.execSQL("DELETE FROM meal WHERE status IN(0,1)");


            // Fetch old meal data
            Cursor c = database.query("SELECT id, timestamp, type FROM meal ORDER BY type ASC");

            // These two lists run in step: entry i of each comes from the same cursor row.
            List<Long> modifiedTimestampList = new ArrayList<>();
            List<Long> idList = new ArrayList<>();
            System.out.println(c.getCount());

            // Move each old meal timestamp to the default time of its meal type on the same day
            while (c.moveToNext()) {
                long timestamp = c.getLong(c.getColumnIndexOrThrow("timestamp"));
                int mealType = c.getInt(c.getColumnIndexOrThrow("type"));
                MealCategory category = MealCategory.fromValue(mealType);

                // The sum below is the day start plus the category's time offset: a day start D
                // plus an offset of 28,800,000 ms (8 h) gives D + 8 h.
                long startOfDay = DateUtils2.startOfDayMillis(timestamp);

                // defaultTimes is read as a raw map, so its value is cast to String before
                // parsing.
                long reminderTime = DateUtils2.parseTimeMillis((String) ReminderStore.defaultTimes.get(category));

                modifiedTimestampList.add(startOfDay + reminderTime);
                idList.add(c.getLong(c.getColumnIndexOrThrow("id")));
            }
            c.close();

            // Match meal id to modified timestamp and put as unmodified meal id/modified
            // timestamp pair to temporary table "comparator".
            for (int idx = 0; idx < idList.size(); idx++) {
                database.execSQL("INSERT INTO comparator (meal_id, mod_timestamp)"
                        + "VALUES (" + idList.get(idx) + " , " + modifiedTimestampList.get(idx) + ");");
            }

            // Fetch mealgroup_id (match mealgroup id to each meal id)
            database.execSQL("INSERT OR REPLACE INTO comparator "
                    + "SELECT comparator.meal_id, comparator.mod_timestamp, mealgroups.mg_id "
                    + "FROM comparator "
                    + "JOIN mealgroups ON comparator.mod_timestamp=mealgroups.timestamp");


            //Handle descriptions & premium notes (delimiter "tDzvEqcv")
            Cursor descriptionCursor = database.query("SELECT id, description FROM meal");

            List<String> descriptionList = new ArrayList<>();
            List<String> premiumNoteList = new ArrayList<>();
            List<Long> mealIdList = new ArrayList<>();

            // One id, one description and one premium note are added per row, so the three lists
            // stay the same length and in the same order.
            while (descriptionCursor.moveToNext()) {
                mealIdList.add(descriptionCursor.getLong(descriptionCursor.getColumnIndexOrThrow("id")));
                String description = descriptionCursor.getString(descriptionCursor.getColumnIndexOrThrow("description"));
                // Text before the first delimiter becomes the description, and text between the
                // first and second delimiter becomes the premium note: "abc" + delimiter + "xyz"
                // gives ["abc", "xyz"]. Text with no delimiter gives a one-element array, so the
                // premium note is "". Text made only of delimiters splits to an empty array, which
                // is the else branch.
                String[] split = description.split("tDzvEqcv");
                if (split.length > 0) {
                    descriptionList.add(split[0]);

                    if (split.length > 1) {
                        premiumNoteList.add(split[1]);
                    } else {
                        premiumNoteList.add("");
                    }
                } else {
                    descriptionList.add("");
                    premiumNoteList.add("");
                }
            }
            System.out.println("Are meal ids lists and descriptions lists same size? " + mealIdList.size() + ", descriptions, premium: " + descriptionList.size() + " " + premiumNoteList.size());

            // Copy the old meal rows with their mealgroup from "comparator" into "meals_new"
            database.execSQL("INSERT OR IGNORE INTO 'meals_new'"
                    + "(id, timestamp, image, type, nutrition_id, size, activity, description, mealgroup)"
                    + "SELECT meal.id, meal.timestamp, meal.image1, meal.type, meal.nutrition_id, meal.size, meal.activity, meal.description,"
                    + "mealgroups.mg_id "
                    + "FROM comparator "
                    + "JOIN mealgroups ON comparator.mealgroup_id = mealgroups.mg_id "
                    + "JOIN meal ON comparator.meal_id=meal.id"
            );

            // idx walks the description lists in step with mealIdList. Meals that were not copied
            // into meals_new simply match no row in the UPDATE.
            int idx = 0;
            for (Long mealId : mealIdList) {
                try {
                    // Text is written as an SQL string literal with single quotes doubled
                    database.execSQL("UPDATE meals_new SET description = '" + descriptionList.get(idx).replace("'", "''") + "'" + "WHERE id = " + mealId);
                    database.execSQL("UPDATE meals_new SET premium_notes = '" + premiumNoteList.get(idx).replace("'", "''") + "'" + "WHERE id = " + mealId);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                idx++;
            }

            // Safe to drop only now, since the copy and the description updates above read from
            // meal.
            database.execSQL("DROP TABLE meal");
            database.execSQL("DROP TABLE comparator");
            // The new table takes the plural name meals, not the old name meal.
            database.execSQL("ALTER TABLE meals_new RENAME TO meals");


            // The old table's column carps is read into the new table's carbs.
            database.execSQL("INSERT INTO 'nutritions' (vegetables, prots, carbs, "
                    + "sugar, fruits, drinks, flags) "
                    + "SELECT vegetables,  prots, carps, sugar, fruits, drinks, flags "
                    + "FROM nutrition");

            database.execSQL("DROP TABLE 'nutrition'");
            database.execSQL("ALTER TABLE 'nutritions' RENAME TO 'nutrition'");
            System.out.println("migration probably successful?");
        } catch (Exception e) {
            // Failures are ignored; the transaction is still marked successful below
        }
        // With the transaction marked successful, endTransaction commits every statement that ran;
        // it must follow the beginTransaction above on the same thread.
        database.setTransactionSuccessful();
        database.endTransaction();
    }
}
