package app.database;

import app.dao.EntityAdapter;
import app.dao.QueryAdapter;
import app.dao.RowAdapter;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

/**
 * The drinks DAO (ShyeDatabase.mealDao()): source is the database, target the insert adapter,
 * channel the delete adapter and pending the statement that deletes a drink by id.
 */
public final class ScopedCollector {
    public static ScopedCollector instance;
    public Object channel;
    public Object pending;
    public Object source;
    public Object target;

    public ScopedCollector(ShyeDatabase database) {
        this.source = database;
        this.target = new EntityAdapter(this, database, 8);
        this.channel = new RowAdapter(this, database, 2);
        this.pending = new QueryAdapter(this, database, 1);
    }
}
