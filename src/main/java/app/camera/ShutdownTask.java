package app.camera;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

/**
 * Kind 4: ShyeApplication's process shutdown hook. It closes the database if it was opened, so
 * the last writes are finished before the process ends.
 */
public final class ShutdownTask implements Runnable {
    public final int kind;

    public ShutdownTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                ShyeDatabase database = ShyeDatabase.instance;
                if (database != null && database.isOpen()) {
                    database.close();
                }
                return;
            default:
                return;
        }
    }
}
