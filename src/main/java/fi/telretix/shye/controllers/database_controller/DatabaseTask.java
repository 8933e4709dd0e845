package fi.telretix.shye.controllers.database_controller;

import app.database.ScopedCollector;

import app.functions.b0_2;

import meal.DrinkEntry;

// Runs an adapter operation for a drink entry inside a transaction
public final class DatabaseTask implements Runnable {
    public final int mode;
    public final DrinkRepository owner;
    public final DrinkEntry payload;

    /**
     * The argument order (repository, entry, action) differs from the field order.
     */
    public DatabaseTask(DrinkRepository dao, DrinkEntry entry, int action) {
        this.mode = action;
        this.owner = dao;
        this.payload = entry;
    }

    @Override
    public final void run() {
        // Mode 0 hands the entry to dao.target. Any other mode hands it to dao.channel.
        switch (this.mode) {
            case 0: {
                final ScopedCollector dao = (ScopedCollector) this.owner.dao;
                ((b0_2) dao.database).b();
                ((b0_2) dao.database).c();
                // n() is reached only if the call succeeds. j() in finally runs either way,
                // including when the call throws.
                try {
                    ((k6.f_2) dao.target).l(this.payload);
                    ((b0_2) dao.database).n();
                } finally {
                    ((b0_2) dao.database).j();
                }
                return;
            }
            default: {
                final ScopedCollector dao = (ScopedCollector) this.owner.dao;
                ((b0_2) dao.database).b();
                ((b0_2) dao.database).c();
                try {
                    ((k6.f_2) dao.channel).i(this.payload);
                    ((b0_2) dao.database).n();
                } finally {
                    ((b0_2) dao.database).j();
                }
                return;
            }
        }
    }
}
