package meal;

/**
 * One row of the mealgroups table. A day holds six groups, one per meal category, and the meals
 * of a category on that day point to its group.
 */
public class MealGroup {
    // Column mg_id
    public long id;

    public long timestamp;
}
