package fi.telretix.shye.controllers.database_controller;

// Reloads one of the controller's cached query results for the given value
public final class ReloadTask implements Runnable {
    /**
     * Modes 0 and 3 load a meal by id, 1 a meal group by id, 2 the meals of a meal group, and 4
     * or any other value a nutrition row by id.
     */
    public final int mode;
    public final DatabaseController owner;
    public final long newTimestamp;

    /**
     * The argument order is owner, timestamp, mode.
     */
    public ReloadTask(DatabaseController owner, long newTimestamp, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.newTimestamp = newTimestamp;
    }

    @Override
    public final void run() {
        // Results go into the owner's fields, so readers must wait until run finishes. Queries use
        // the static DatabaseController.database, which must be set.
        switch (this.mode) {
            case 0:
                this.owner.loadedMeal = DatabaseController.database
                        .nutritionDao()
                        .getById(this.newTimestamp);
                return;
            case 1:
                this.owner.mealGroup = DatabaseController.database
                        .goalProgressDao()
                        .getById(this.newTimestamp);
                return;
            case 2:
                this.owner.allMeals = DatabaseController.database
                        .nutritionDao()
                        .getByMealGroup(this.newTimestamp);
                return;
            case 3:
                this.owner.loadedMeal = DatabaseController.database
                        .nutritionDao()
                        .getById(this.newTimestamp);
                return;
            case 4:
                this.owner.draft = DatabaseController.database
                        .drinkDao()
                        .getById(this.newTimestamp);
                return;
            default:
                this.owner.draft = DatabaseController.database
                        .drinkDao()
                        .getById(this.newTimestamp);
                return;
        }
    }
}
