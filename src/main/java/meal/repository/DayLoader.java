/*
 * Loads the ids stored for one time window into a fresh Day on the repository, and is meant to run
 * on a worker thread. DayRepository.loadDay builds it with one day's start and end millis, waits
 * until run returns, then reads the Day left in DayRepository.day.
 */
package meal.repository;

import fi.telretix.shye.controllers.database_controller.Day;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DayLoader implements Runnable {

    public final DayRepository repository;
    public final RepositoryRef holder;
    public final long startMillis;
    public final long endMillis;

    public DayLoader(DayRepository dayRepository, RepositoryRef repositoryHolder, long start, long end)
        { this.repository = dayRepository; this.holder = repositoryHolder; this.startMillis = start; this.endMillis = end; }

    @Override public final void run() {
        DayRepository dayRepository = this.repository;
        // The holder is read back through a WeakReference; if get() yields null, run returns
        // before touching any repository state.
        Reference repositoryReference = new WeakReference(this.holder);
        List listOfTimeStamps = new ArrayList();
        ShyeDatabase database = dayRepository.database;
        // Without a database the id list stays empty, so the repository still receives an empty
        // Day.
        boolean hasDatabase = database != null;
        if (hasDatabase) { listOfTimeStamps = database.goalProgressDao().getIdsBetween(this.startMillis, this.endMillis); }
        RepositoryRef dataHolder = (RepositoryRef)repositoryReference.get();
        if (dataHolder == null) { return; }
        // A null result from getIdsBetween leaves DayRepository.day as it was.
        if (listOfTimeStamps == null) { return; }
        Day day = new Day();
        DayRepository dayRepository2 = dataHolder.repository;
        // The new Day is installed before any id is added, so an empty id list still replaces the
        // previous day.
        dayRepository2.day = day;
        Iterator iterator = listOfTimeStamps.iterator();
        boolean iterating = iterator.hasNext();
        while (iterating) {
            long timeStamp = ((Long)iterator.next()).longValue();
            Day targetDay = dayRepository2.day;
            Long timeStamps = Long.valueOf(timeStamp);
            targetDay.items.add(timeStamps);
            // After each add, the list is replaced by Day.distinctSorted and then sorted ascending
            // in place, so the items stay ordered as ids arrive.
            Collections.sort(targetDay.items = Day.distinctSorted(targetDay.items));
            iterating = iterator.hasNext();
        }
    }
}
