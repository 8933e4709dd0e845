/*
 * Handles the positive button of the meal details dialogs for a MealDetailsFragment2, choosing by
 * mode between deleting the selected meal and creating a new one. Deletion reads the meal, asks
 * ServerSyncTask to delete it on the backend when logged in, refreshes the view model and tile
 * list, and always navigates back. Adding builds a meal for the right time, saves its nutrition
 * settings, inserts it through the view model on a worker thread and waits, rewires the view
 * model's mediator source, then opens CameraXActivity to edit the new meal.
 */
package app.meal.details;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.LongSparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import analytics.DateUtils2;

import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import meal.Meal2;
import meal.MealCategory;
import app.ui3.MealDataSource;
import app.listeners.MealRemovedListener;
import androidx.fragment.app.Fragment;
import app.diary.MealViewModel;
import app.viewmodel.SourceObserver;
import app.workers.ViewModelRunnable;

import fi.telretix.shye.CameraXActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseActionRunnable;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.MealFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;


public final class MealClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MealDetailsFragment2 host;

    public MealClickListener(MealDetailsFragment2 host, int mode) {
        this.mode = mode;
        this.host = host;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Mode 0 means delete; every other value means add new.
        switch (mode) {
            case 0:
                onDeleteConfirmed(host, dialogInterface, i);
                return;
            default:
                onAddNewConfirmed(host, dialogInterface, i);
                return;
        }
    }

    private static void onDeleteConfirmed(MealDetailsFragment2 this$0, DialogInterface dialogInterface, int i) {
        // An id of -1 means no meal is selected. Every branch ends in handleBack, including the
        // one taken when anything inside throws.
        if (this$0.selectedMealId != -1) {
            try {
                Meal2 currentMeal2 = this$0.databaseController.loadFirst(this$0.selectedMealId);
                if (currentMeal2 != null) {
                    SharedPreferences proAccessPreference = this$0.getContext().getSharedPreferences("ProAccessPreference", 0);
                    if (proAccessPreference.getBoolean("LoggedIn", false)) {
                        // The backend delete runs only for logged-in users, as a ServerSyncTask in
                        // mode 0 keyed by the meal's string id.
                        new ServerSyncTask().execute(new String[]{currentMeal2.mealId});
                    }

                    this$0.mealViewModel.update(this$0.databaseController.loadLast(this$0.selectedMealId));
                    MealRemovedListener mealController = this$0.mealController;
                    if (mealController != null) {
                        ((DayTilesFragment) mealController).removeMeal(this$0.selectedMealId, this$0.mealId, this$0.mealType);
                    }
                    this$0.handleBack();
                } else {
                    this$0.handleBack();
                }
            } catch (Throwable th) {
                this$0.handleBack();
            }
        } else {
            this$0.handleBack();
        }
    }

    private static void onAddNewConfirmed(MealDetailsFragment2 this$0, DialogInterface dialogInterface, int i) {
        Intent i2;
        // When canAddMeal is false, the click does nothing here.
        if (this$0.canAddMeal()) {
            MealDataSource dataSource = this$0.dataSource;
            if (dataSource != null) {
                Fragment tf = ((DayTilesFragment) dataSource).getParentFragment();
                // Sets resetPending on the parent TodayFragment. The cast assumes the data source
                // is a DayTilesFragment.
                if (tf != null) {
                    ((TodayFragment) tf).resetPending = true;
                }
            }
            // A meal dated today gets the current time; a meal from any other day keeps its own
            // timestamp, so a meal added while viewing yesterday lands on yesterday.
            long milliTime = DateUtils2.isToday(this$0.meal.timestamp) ? DateUtils2.currentTimeMillis() : this$0.meal.timestamp;
            String.format("onAddNewMealClicked: Creating TIME: %d", milliTime);
            DatabaseController db = this$0.databaseController;
            MealCategory mealType = this$0.mealType;
            MealFactory factory = db.repository;
            Meal2 meal = factory.mealTimeFor(milliTime, mealType);
            // runAndWait must finish before lastUpdatedId is read, because that id becomes the new
            // meal's nutritionId.
            db.runAndWait(new DatabaseActionRunnable(db, 1, factory.currentMealSettings));
            meal.nutritionId = db.lastUpdatedId;
            MealViewModel viewModel = this$0.mealViewModel;
            long mealId = this$0.mealId;
            // Calling shutdown and then an unbounded awaitTermination blocks until the insert
            // finishes, so lastAddedMealId below is read after it. An interrupt is only printed,
            // and the flow continues.
            ExecutorService service = Executors.newCachedThreadPool();
            service.execute(new ViewModelRunnable(viewModel, meal, mealId, 2));
            service.shutdown();
            try {
                service.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Swap the mediator's source for this id to the current meals source.
            LongSparseArray sources = viewModel.sourcesById;
            // The swap happens only for ids that already have a registered source. The old
            // LiveData leaves the mediator before the same key is re-bound to mealsLiveData.
            if (sources.get(mealId) != null) {
                MediatorLiveData mediator = viewModel.mediator;
                LiveData oldSource = (LiveData) sources.get(mealId);
                mediator.removeSource(oldSource);
                sources.remove(mealId);
                sources.append(mealId, viewModel.mealsLiveData);
                MediatorLiveData target = viewModel.mediator;
                LiveData newSource = (LiveData) sources.get(mealId);
                MediatorLiveData observed = viewModel.mediator;
                target.addSource(newSource, new SourceObserver(observed, 1));
            }
            long newMealId = this$0.mealViewModel.lastAddedMealId;
            this$0.lastAddedMealId = newMealId;
            String.format("onAddNewClicked: created new meal with id: %d", newMealId);
            i2 = new Intent(this$0.getActivity(), CameraXActivity.class);
            i2.setAction("android.intent.action.EDIT");
            i2.putExtra("LAST_ADDED_MEAL_ID", this$0.lastAddedMealId);
            i2.putExtra("MealId", newMealId);
            i2.putExtra("MEAL_ID", this$0.mealId);
            i2.putExtra("ALLOW_DELETE", true);
            i2.putExtra("startTime", this$0.dateMillis);
            i2.putExtra("MealType", this$0.mealType);
            i2.putExtra("NewMeal", true);
            i2.putExtra("addNew", true);
            this$0.addNew = true;
            // Request code 1338 identifies this launch when the result comes back.
            this$0.startActivityForResult(i2, 1338);
            this$0.mealLoaded = true;
            FragmentManager fm = this$0.getFragmentManager();
            if (fm != null) {
                // Flushes queued fragment transactions immediately; this is skipped when the
                // fragment has no manager.
                fm.executePendingTransactions();
            }
        }
    }
}
