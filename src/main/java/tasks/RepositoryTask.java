package tasks;

import meal.MealGroup;
import meal.repository.DayRepository;

/**
 * A write job of DayRepository, chosen by kind. Kind 1 stores the meal group at the given
 * timestamp and leaves its new id in repository.lastInsertedId.
 */
public final class RepositoryTask implements Runnable {
    public final DayRepository repository;
    public final MealGroup mealGroup;
    public final long timestamp;
    public final int kind;

    public RepositoryTask(DayRepository repository, MealGroup mealGroup, long timestamp, int kind) {
        this.repository = repository;
        this.mealGroup = mealGroup;
        this.timestamp = timestamp;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MealGroup group = this.mealGroup;
        group.timestamp = this.timestamp;
        this.repository.lastInsertedId = this.repository.database.goalProgressDao().insert(group);
    }
}
