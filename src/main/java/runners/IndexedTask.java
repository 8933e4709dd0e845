package runners;

import fi.telretix.shye.controllers.database_controller.DatabaseController;

import meal.Meal2;

/**
 * A database job chosen by kind, queued by DatabaseController. Kind 19 deletes the meal in
 * payload.
 */
public final class IndexedTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object payload;

    public IndexedTask(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        DatabaseController.database.nutritionDao().delete((Meal2) this.payload);
    }
}
