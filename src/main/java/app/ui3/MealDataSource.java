package app.ui3;

/**
 * Source of the meal shown by the meal details screen (MealDetailsFragment2.dataSource).
 */
public interface MealDataSource {
}
