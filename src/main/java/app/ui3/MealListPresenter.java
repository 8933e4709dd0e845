package app.ui3;

/**
 * Screen that presents the meal pages (MealDetailsFragment2); each meal card keeps it as its
 * listener.
 */
public interface MealListPresenter {
}
