package fi.telretix.shye.controllers.pre_migration_db;

import androidx.lifecycle.f0_2;

import app.functions.b0_2;

import persistence.DatabaseMigration;

/**
 * Abstract base; ShyePreDatabase_Impl supplies the tables, open helper and DAO list.
 */
public abstract class ShyePreDatabase extends b0_2 {

    public final static DatabaseMigration VERSION = new DatabaseMigration(2, 3, 9);

    public ShyePreDatabase() {
        new f0_2();
    }
}
