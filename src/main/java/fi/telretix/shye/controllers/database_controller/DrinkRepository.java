package fi.telretix.shye.controllers.database_controller;

import app.database.ScopedCollector;

/**
 * Gives the drink tracker its DAO. DatabaseTask writes and deletes entries through it, and IdTask
 * mode 0 deletes one by id.
 */
public final class DrinkRepository {
    public final ScopedCollector dao;

    public DrinkRepository(ShyeDatabase database) {
        this.dao = database.mealDao();
    }
}
