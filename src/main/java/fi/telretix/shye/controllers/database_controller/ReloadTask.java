package fi.telretix.shye.controllers.database_controller;

// Reloads one of the controller's cached query results for the given value
public final class ReloadTask implements Runnable {
    /**
     * Modes 0 and 3 load nutrition, 1 goal progress, 2 the nutrition list, and 4 or any other
     * value chat notes.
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
                this.owner.nutrition = DatabaseController.database
                        .nutritionDao()
                        .getNutrition(this.newTimestamp);
                return;
            case 1:
                this.owner.goalProgress = DatabaseController.database
                        .goalProgressDao()
                        .getGoalProgress(this.newTimestamp);
                return;
            case 2:
                this.owner.nutritionList = DatabaseController.database
                        .nutritionDao()
                        .getNutritionList(this.newTimestamp);
                return;
            case 3:
                this.owner.nutrition = DatabaseController.database
                        .nutritionDao()
                        .getNutrition(this.newTimestamp);
                return;
            case 4:
                this.owner.chatNotes = DatabaseController.database
                        .chatNoteDao()
                        .getChatNotes(this.newTimestamp);
                return;
            default:
                this.owner.chatNotes = DatabaseController.database
                        .chatNoteDao()
                        .getChatNotes(this.newTimestamp);
                return;
        }
    }
}
