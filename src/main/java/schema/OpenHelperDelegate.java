/*
 * Builds, drops, opens and checks the tables of one of two Room databases, picked by kind. For a
 * new file Room runs createAllTables and then onCreate. For an older file it runs onPreMigrate,
 * the migrations, onValidateSchema and then onPostMigrate. onOpen runs on every open. The shared
 * private callbacks() lets each hook pass the same event to the callbacks added on the database's
 * builder after its own SQL has run.
 */
package schema;

import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;
import fi.telretix.shye.controllers.pre_migration_db.ShyePreDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The open-helper delegate of both databases: kind 1 is ShyeDatabase (version 8, the tables
 * mealgroups, meals, nutrition, goal_progress, chat_notes and drinks) and kind 2 is ShyePreDatabase
 * (version 3, mealgroups, meal and nutrition). The statements here create a new database; older
 * files reach the same layout through the migrations listed in ShyeDatabase.buildDatabase.
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * Cast to ShyeDatabase when kind is 1 and to ShyePreDatabase otherwise, so kind and database
     * must describe the same database or the casts in onOpen and callbacks() throw.
     */
    public final RoomDatabase database;
    /**
     * Only 1 is tested; every other value takes the default branches and the ShyePreDatabase
     * casts.
     */
    public final int kind;

    /**
     * version is the schema version that Room compares with the file's stored version to choose
     * between create and migrate.
     */
    public OpenHelperDelegate(RoomDatabase database, int version, int kind) {
        super(version);
        this.database = database;
        this.kind = kind;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // The default branch serves kind 2 and any other value that is not 1.
        switch (this.kind) {
            case 1:
                db.execSQL("CREATE TABLE IF NOT EXISTS `mealgroups` (`mg_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)");
                // id is INTEGER PRIMARY KEY without NOT NULL, so SQLite still fills it as the
                // rowid, and onValidateSchema expects it as nullable. The other columns have only
                // DEFAULT 0, not NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `nutrition` (`id` INTEGER, `vegetables` INTEGER DEFAULT 0, `carbs` INTEGER DEFAULT 0, `prots` INTEGER DEFAULT 0, `sugar` INTEGER DEFAULT 0, `fruits` INTEGER DEFAULT 0, `drinks` INTEGER DEFAULT 0, `flags` INTEGER DEFAULT 0, PRIMARY KEY(`id`))");
                // With foreign keys on, deleting a nutrition row deletes its meal through the
                // cascade, while a mealgroups row that meals still point to cannot be deleted (NO
                // ACTION).
                db.execSQL("CREATE TABLE IF NOT EXISTS `meals` (`id` INTEGER, `mealgroup` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `image` TEXT, `type` INTEGER DEFAULT 0, `nutrition_id` INTEGER NOT NULL, `size` INTEGER DEFAULT 0, `activity` INTEGER DEFAULT 0, `mood` INTEGER DEFAULT 0, `hydration` INTEGER DEFAULT 0, `description` TEXT, `premium_notes` TEXT DEFAULT NULL, `image_id` TEXT, `meal_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`nutrition_id`) REFERENCES `nutrition`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`mealgroup`) REFERENCES `mealgroups`(`mg_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Unique, so each nutrition row belongs to at most one meal.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_meals_nutrition_id` ON `meals` (`nutrition_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_meals_mealgroup` ON `meals` (`mealgroup`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `goal_progress` (`goal_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `goal_day` INTEGER NOT NULL, `goal_month` INTEGER NOT NULL, `goal_value` INTEGER, `day_notes` TEXT, `day_water` INTEGER, `is_stored_in_backend` INTEGER, `goal_year` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `chat_notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `chat_id` TEXT, `meal_date` INTEGER, `created_at` INTEGER, `fullname` TEXT, `message` TEXT, `sender_id` TEXT, `sent` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `drinks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `drink_date` TEXT, `position` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                // Room reads this row on later opens and compares it with the identity hash it
                // expects, so a layout change made here needs a matching hash.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '08a52dc65a3f60269579ab80edf11c95')");
                return;
            default:
                db.execSQL("CREATE TABLE IF NOT EXISTS `mealgroups` (`mg_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)");
                // The older layout names the table meal and has image1 and status columns, with
                // every integer column NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `meal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `image1` TEXT, `type` INTEGER NOT NULL, `nutrition_id` INTEGER NOT NULL, `size` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `description` TEXT, `status` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `nutrition` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vegetables` INTEGER NOT NULL, `prots` INTEGER NOT NULL, `carps` INTEGER NOT NULL, `sugar` INTEGER NOT NULL, `fruits` INTEGER NOT NULL, `drinks` INTEGER NOT NULL, `flags` INTEGER NOT NULL)");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0527f6eb2f59e8c4502b1a93925dd2ef')");
                return;
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        switch (this.kind) {
            case 1:
                // Removes the kind's tables only; the data is gone and the next create starts
                // empty.
                db.execSQL("DROP TABLE IF EXISTS `mealgroups`");
                db.execSQL("DROP TABLE IF EXISTS `nutrition`");
                db.execSQL("DROP TABLE IF EXISTS `meals`");
                db.execSQL("DROP TABLE IF EXISTS `goal_progress`");
                db.execSQL("DROP TABLE IF EXISTS `chat_notes`");
                db.execSQL("DROP TABLE IF EXISTS `drinks`");
                break;
            default:
                db.execSQL("DROP TABLE IF EXISTS `mealgroups`");
                db.execSQL("DROP TABLE IF EXISTS `meal`");
                db.execSQL("DROP TABLE IF EXISTS `nutrition`");
                break;
        }
        // The callbacks learn of the destructive migration only after all the tables are dropped.
        List<? extends RoomDatabase.Callback> callbacks = callbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Runs after createAllTables, so callbacks can already use every table.
        List<? extends RoomDatabase.Callback> callbacks = callbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // meals refers to nutrition and mealgroups, so the foreign keys are enforced.
        if (this.kind == 1) {
            db.execSQL("PRAGMA foreign_keys = ON");
            ((ShyeDatabase) this.database).attach(db);
        } else {
            ((ShyePreDatabase) this.database).attach(db);
        }
        // The callbacks' onOpen runs after attach and, for kind 1, with foreign keys already on.
        List<? extends RoomDatabase.Callback> callbacks = callbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }

    // The callbacks added on the database's builder (RoomDatabase keeps them protected).
    private List<? extends RoomDatabase.Callback> callbacks() {
        // Reads the list through each subclass's getCallbacks, because the cast type has to match
        // kind.
        if (this.kind == 1) {
            return ((ShyeDatabase) this.database).getCallbacks();
        }
        return ((ShyePreDatabase) this.database).getCallbacks();
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Room's own step before migrating: it removes FTS sync triggers so the migrations can
        // alter tables.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /**
     * Compares each table of a migrated database with the layout createAllTables makes. Only
     * ShyeDatabase is checked; ShyePreDatabase is kept for its migration and never opened.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // For any kind but 1 the file is accepted without comparing tables.
        if (this.kind != 1) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        HashMap<String, TableInfo.Column> mealGroupColumns = new HashMap<>(2);
        // The Column arguments are the name, the type, whether it is NOT NULL, its position in the
        // primary key (0 means not part of it) and the default value.
        mealGroupColumns.put("mg_id", new TableInfo.Column("mg_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        mealGroupColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Tables are checked one at a time, and the first mismatch returns at once, so the error
        // names only that table.
        RoomOpenHelper.ValidationResult result = check(db, new TableInfo("mealgroups", mealGroupColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (!result.isValid) {
            return result;
        }

        HashMap<String, TableInfo.Column> nutritionColumns = new HashMap<>(8);
        nutritionColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // These columns were created with DEFAULT 0 and no NOT NULL, hence notNull false;
        // migration kind 9 also adds flags in this form.
        for (String column : new String[]{"vegetables", "carbs", "prots", "sugar", "fruits", "drinks", "flags"}) {
            nutritionColumns.put(column, new TableInfo.Column(column, "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        result = check(db, new TableInfo("nutrition", nutritionColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (!result.isValid) {
            return result;
        }

        HashMap<String, TableInfo.Column> mealColumns = new HashMap<>(14);
        mealColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // These three are NOT NULL in createAllTables; the rest of meals may hold null.
        mealColumns.put("mealgroup", new TableInfo.Column("mealgroup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        mealColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        mealColumns.put("nutrition_id", new TableInfo.Column("nutrition_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        for (String column : new String[]{"type", "size", "activity", "mood", "hydration"}) {
            mealColumns.put(column, new TableInfo.Column(column, "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        for (String column : new String[]{"image", "description", "premium_notes", "image_id", "meal_id"}) {
            mealColumns.put(column, new TableInfo.Column(column, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        HashSet<TableInfo.ForeignKey> mealForeignKeys = new HashSet<>(2);
        // The ForeignKey arguments are the referenced table, the on-delete action, the on-update
        // action, the local columns and the referenced columns, matching the CREATE TABLE of
        // meals.
        mealForeignKeys.add(new TableInfo.ForeignKey("nutrition", "CASCADE", "NO ACTION", Arrays.asList("nutrition_id"), Arrays.asList("id")));
        mealForeignKeys.add(new TableInfo.ForeignKey("mealgroups", "NO ACTION", "NO ACTION", Arrays.asList("mealgroup"), Arrays.asList("mg_id")));
        HashSet<TableInfo.Index> mealIndices = new HashSet<>(2);
        // true marks the unique index, so a non-unique index_meals_nutrition_id in a migrated file
        // fails the check.
        mealIndices.add(new TableInfo.Index("index_meals_nutrition_id", true, Arrays.asList("nutrition_id"), Arrays.asList("ASC")));
        mealIndices.add(new TableInfo.Index("index_meals_mealgroup", false, Arrays.asList("mealgroup"), Arrays.asList("ASC")));
        result = check(db, new TableInfo("meals", mealColumns, mealForeignKeys, mealIndices));
        if (!result.isValid) {
            return result;
        }

        HashMap<String, TableInfo.Column> goalColumns = new HashMap<>(8);
        goalColumns.put("goal_id", new TableInfo.Column("goal_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        goalColumns.put("goal_day", new TableInfo.Column("goal_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        goalColumns.put("goal_month", new TableInfo.Column("goal_month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // goal_year is nullable because migration kind 8 adds it with ALTER TABLE and no NOT NULL,
        // and createAllTables matches that.
        for (String column : new String[]{"goal_value", "day_water", "is_stored_in_backend", "goal_year"}) {
            goalColumns.put(column, new TableInfo.Column(column, "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        goalColumns.put("day_notes", new TableInfo.Column("day_notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        result = check(db, new TableInfo("goal_progress", goalColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (!result.isValid) {
            return result;
        }

        HashMap<String, TableInfo.Column> chatColumns = new HashMap<>(8);
        // The chat_notes id has AUTOINCREMENT but no NOT NULL, so it is expected as nullable,
        // unlike the drinks id.
        chatColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        for (String column : new String[]{"meal_date", "created_at"}) {
            chatColumns.put(column, new TableInfo.Column(column, "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        for (String column : new String[]{"chat_id", "fullname", "message", "sender_id", "sent"}) {
            chatColumns.put(column, new TableInfo.Column(column, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        result = check(db, new TableInfo("chat_notes", chatColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (!result.isValid) {
            return result;
        }

        HashMap<String, TableInfo.Column> drinkColumns = new HashMap<>(4);
        drinkColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        drinkColumns.put("drink_date", new TableInfo.Column("drink_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        drinkColumns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        drinkColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // drinks is checked last, and its result is returned as it is, valid or not.
        return check(db, new TableInfo("drinks", drinkColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
    }

    // The message names the table and shows both layouts, as Room's generated check does.
    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, TableInfo expected) {
        // Reads the columns, foreign keys and indices that the file actually has, and compares
        // them as a whole with the expected layout.
        TableInfo existing = TableInfo.read(db, expected.name);
        if (!expected.equals(existing)) {
            // For a drinks mismatch the message starts "drinks(drinks)." and then lists the
            // expected and the found layout.
            return new RoomOpenHelper.ValidationResult(false, expected.name + "(" + expected.name + ").\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
