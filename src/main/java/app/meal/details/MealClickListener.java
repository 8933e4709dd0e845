package app.meal.details;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.LongSparseArray;

import androidx.fragment.app.d_2;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.d0_2;

import analytics.DateUtils2;

import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import app.model.Meal2;
import app.model.MealCategory;
import app.ui3.DataSource;
import app.ui3.MealController;
import app.ui3.TrackerController;
import app.viewmodel.MealViewModel;
import app.viewmodel.SourceObserver;
import app.workers.ViewModelRunnable;

import fi.telretix.shye.CameraXActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseActionRunnable;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.MealFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import q.g_2;

/**
 * Dialog button handler whose behaviour is chosen by mode: 0 confirms deleting the selected meal,
 * and any other value starts adding a new meal.
 */
public final class MealClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MealDetailsFragment2 host;

    public MealClickListener(MealDetailsFragment2 host, int mode) {
        this.mode = mode;
        this.host = host;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                onDeleteConfirmed(host, dialogInterface, i);
                return;
            default:
                onAddNewConfirmed(host, dialogInterface, i);
                return;
        }
    }

    /**
     * Every path ends in handleBack. That covers no selection (-1), a meal that fails to load, and
     * any exception thrown while deleting.
     */
    private static void onDeleteConfirmed(MealDetailsFragment2 this$0, DialogInterface dialogInterface, int i) {
        if (this$0.selectedMealId != -1) {
            try {
                Meal2 currentMeal2 = this$0.databaseController.loadFirst(this$0.selectedMealId);
                if (currentMeal2 != null) {
                    SharedPreferences proAccessPreference = this$0.k().getSharedPreferences("ProAccessPreference", 0);
                    // The server delete is queued only when the "LoggedIn" flag is set, while the
                    // local view model and tiles are updated either way.
                    if (proAccessPreference.getBoolean("LoggedIn", false)) {
                        // The no-argument ServerSyncTask runs in mode 0, which deletes the meal
                        // with this server id.
                        new ServerSyncTask().execute(new String[]{currentMeal2.serverId});
                    }

                    this$0.mealViewModel.update(this$0.databaseController.loadLast(this$0.selectedMealId));
                    MealController mealController = this$0.mealController;
                    if (mealController != null) {
                        ((DayTilesFragment) mealController).removeMealEntry(this$0.selectedMealId, this$0.mealId, this$0.mealType);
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

    /**
     * Nothing happens when canAddMeal returns false. Otherwise it creates a meal, waits for it to
     * be stored and pushed to the view model, rebinds the view model source, then opens the camera
     * screen in edit mode.
     */
    private static void onAddNewConfirmed(MealDetailsFragment2 this$0, DialogInterface dialogInterface, int i) {
        Intent i2;
        if (this$0.canAddMeal()) {
            DataSource dataSource = this$0.dataSource;
            if (dataSource != null) {
                TrackerController tf = ((DayTilesFragment) dataSource).trackerController;
                if (tf != null) {
                    ((TodayFragment) tf).resetPending = true;
                }
            }
            // A meal dated today is stamped with the current time. A meal on another day keeps its
            // own timestamp, so the new entry lands on that same day.
            long milliTime = DateUtils2.isToday(this$0.meal.time) ? DateUtils2.currentTimeMillis() : this$0.meal.time;
            String.format("onAddNewMealClicked: Creating TIME: %d", milliTime);
            DatabaseController db = this$0.databaseController;
            MealCategory mealType = this$0.mealType;
            MealFactory factory = db.mealFactory;
            Meal2 meal = factory.createMeal(milliTime, mealType);
            // Blocks until the draft is written, so lastUpdatedId on the next line belongs to this
            // insert.
            db.runAndWait(new DatabaseActionRunnable(db, 1, factory.currentDraft));
            meal.lastUpdatedId = db.lastUpdatedId;
            MealViewModel viewModel = this$0.mealViewModel;
            long mealId = this$0.mealId;
            // The single task gets its own pool, and awaitTermination with Long.MAX_VALUE blocks
            // this thread until it finishes. This makes the view model update complete before its
            // values are read below.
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
            // Only ids that already have a source are rebound. The old source is taken off the
            // mediator before the id is pointed at mealsLiveData.
            if (sources.get(mealId) != null) {
                d0_2 mediator = viewModel.mediator;
                b0_2 oldSource = (b0_2) sources.get(mealId);
                c0_2 removed = (c0_2) ((g_2) mediator.m).f(oldSource);
                if (removed != null) {
                    removed.a.j(removed);
                }
                sources.remove(mealId);
                sources.append(mealId, viewModel.mealsLiveData);
                d0_2 target = viewModel.mediator;
                b0_2 newSource = (b0_2) sources.get(mealId);
                d0_2 observed = viewModel.mediator;
                target.m(newSource, new SourceObserver(observed, 1));
            }
            long newMealId = this$0.mealViewModel.lastAddedMealId;
            this$0.lastAddedMealId = newMealId;
            String.format("onAddNewClicked: created new meal with id: %d", newMealId);
            i2 = new Intent(this$0.i(), CameraXActivity.class);
            i2.setAction("android.intent.action.EDIT");
            // LAST_ADDED_MEAL_ID and MealId carry the same new id, while MEAL_ID carries the
            // host's own mealId.
            i2.putExtra("LAST_ADDED_MEAL_ID", this$0.lastAddedMealId);
            i2.putExtra("MealId", newMealId);
            i2.putExtra("MEAL_ID", this$0.mealId);
            i2.putExtra("ALLOW_DELETE", true);
            i2.putExtra("startTime", this$0.dateMillis);
            i2.putExtra("MealType", this$0.mealType);
            i2.putExtra("NewMeal", true);
            i2.putExtra("addNew", true);
            this$0.addNew = true;
            // 1338 is the request code the result handler must match.
            this$0.startActivityForResult(i2, 1338);
            this$0.mealLoaded = true;
            d_2 fm = this$0.t;
            if (fm != null) {
                fm.C();
            }
        }
    }
}
