/*
 * Holds a DayRepository so DayLoader can reach it through a weak reference.
 */
package meal.repository;

public final class RepositoryRef {

    public final DayRepository repository;

    public RepositoryRef(DayRepository dayRepository) { this.repository = dayRepository; }

}
