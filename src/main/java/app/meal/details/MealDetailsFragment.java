/*
 * Shows one meal as a card with its photo, time, label, notes and heart rating, and lets the user
 * change the time and the notes when the "editAllowed" argument is true. onCreate loads the meal
 * for the "MealId" argument and throws if none exists. onCreateView binds the views and attaches
 * the click, editor, focus and touch handlers. onResume adds the card to the shared
 * MealDetailsFragment2.mealList, reloads the meal and refreshes the view, and onPause and
 * onDestroy remove it again. A picked time arrives in onItemAction and edited notes arrive in
 * saveNotes; both write the meal locally and, when both upload settings allow, send the note with
 * MealNoteUploadTask.
 */
package app.meal.details;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ViewTouchListener;
import androidx.appcompat.widget.ScreenClickListener;
import androidx.appcompat.widget.NotesFocusListener;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import access.AccessChecks;
import analytics.EventLogTask;
import analytics.OnItemActionListener;
import app.camera.MealObserver;
import app.screens.BaseFragment;
import app.screens.TimePickerClickListener;
import app.ui3.MealListPresenter;
import app.network.MultipartBuilder;
import diary.DiaryDataSource;
import diary.MealUpdateTask;
import analytics.crash.CrashReporter;
import listeners.PieChangeListener;
import tracking.Analytics;
import meal.Meal2;
import meal.MealCategory;
import meal.MealDraft;
import reminder.ReminderStore;
import settings.AppSettings;
import androidx.fragment.app.FragmentActivity;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DatabaseActionRunnable;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.MealWriteTask;
import fi.telretix.shye.utils.CustomEditText;
import fi.telretix.shye.view.HeartRatingIndicator;
import fi.seehowyoueat.coach.R;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class MealDetailsFragment extends BaseFragment implements OnItemActionListener, Marker {

    public final static int defaultFlag = 0;
    public ImageView photoView;
    public Meal2 meal;
    public FragmentActivity host;
    public HeartRatingIndicator heartRating;
    public TextView timeText;
    public CustomEditText notesEdit;
    public TextView mealLabel;
    public ImageButton editButton;
    /**
     * Holds -1 until set from the "date" argument. With -1, onItemAction puts the picked time on
     * the current day.
     */
    public long dateMillis = -1;
    public DatabaseController mealController;
    public long mealId = -1;
    /**
     * Counts the upload retries MealNoteUploadTask makes after a 400 status. It is shared by every
     * upload from this card and is capped at 3.
     */
    public int retryCount = 0;
    public MealDraft mealDraft;
    public DiaryDataSource syncer;
    /**
     * Key into the syncer's live data map. The value -1 makes onItemAction skip the live data and
     * database update.
     */
    public int mapKey;
    public MealListPresenter listener;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mealController = DatabaseController.getInstance(getActivity());
        Bundle arg = getArguments();
        mealId = arg.getLong("MealId");
        meal = mealController.loadLast((int) mealId);
        host = getActivity();
        dateMillis = arg.getLong("date");

        // Failing here stops the fragment early, since later methods dereference meal without
        // checking.
        if (meal == null) {
            throw new RuntimeException("meal == null for id: " + Long.toString(mealId));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container == null) {
            // Currently in a layout without a container, so no reason to create our view.
            return null;
        }

        String.format("onCreateView: mealId: %d", mealId);

        View view = inflater.inflate(R.layout.fragment_meal_details_card, container, false);

        this.timeText = view.findViewById(R.id.frag_meal_details_card_time_text);
        this.editButton = view.findViewById(R.id.frag_meal_details_card_edit_button);
        this.mealLabel = view.findViewById(R.id.frag_meal_details_card_meal_label);
        this.notesEdit = view.findViewById(R.id.frag_meal_details_card_notes);
        ConstraintLayout notesLayoutBox = view.findViewById(R.id.meal_details_extra_notes);
        this.heartRating = view.findViewById(R.id.frag_meal_details_card_heart_rating);
        this.photoView = view.findViewById(R.id.frag_meal_details_card_image);

        Context context = getActivity();
        Bundle argsBundle = getArguments();
        // A missing "editAllowed" argument reads as false, so the card is read-only by default.
        boolean editAllowed = argsBundle.getBoolean("editAllowed");


        if (this.heartRating != null) {
            // -1 is the empty rating that RatingUpdater also sets in its modes other than 0. The
            // indicator stays empty until mode 0 applies the draft rating.
            this.heartRating.setRating(-1);
            this.heartRating.setOnClickListener(new MealClickHandler(this, 0));

        }

        TextView shareButton =
                view.findViewById(R.id.frag_meal_details_card_share);

        // Brought to the front so that it draws above overlapping siblings and receives touches
        // first.
        shareButton.bringToFront();

        shareButton.setOnClickListener(
                new ScreenClickListener(this, 5, shareButton));

        if (!editAllowed) {

            // No editing allowed

            this.notesEdit.setClickable(false);
            this.notesEdit.setFocusable(false);
            // INVISIBLE hides the edit button but keeps its space, so the card's layout does not
            // shift between read-only and editable cards.
            view.findViewById(R.id.frag_meal_details_card_edit_button).setVisibility(View.INVISIBLE);

        } else {

            this.notesEdit.setCustomEdit(new PieChangeListener(14, this));


            // Mode 0 saves the notes and hides the keyboard when the back key arrives as an editor
            // action.
            this.notesEdit.setOnEditorActionListener(new EditorActionHandler(this, 0));

            this.notesEdit.setOnFocusChangeListener(new NotesFocusListener(1, this));

            this.notesEdit.setOnTouchListener(new ViewTouchListener(1, this));


            String default2 =
                    context.getResources().getString(Meal2.getDefaultNameRes(meal.category));
            String tmp1 = ReminderStore.getTextSetting(ShyeApplication.instance, meal.category);
            // A non-empty reminder text overrides the category's default name. For example, null
            // or "" falls back to default2. updateView picks the label the same way.
            String mealLabel = (tmp1 != null && !tmp1.isEmpty()) ? tmp1 : default2;


            TimePickerClickListener timePickerClickListener = new TimePickerClickListener(this, mealLabel, this, notesEdit);

            this.timeText.setOnClickListener(timePickerClickListener);
            // Mode 1 replays a click on timeText, so the edit button opens the same time picker as
            // tapping the time.
            this.editButton.setOnClickListener(new MealClickHandler(this, 1));

        }

        return view;
    }

    @Override
    public final void onDestroy() {
        // After this, any handler, observer or task that still reaches these fields finds null.
        this.mealController = null;
        this.syncer = null;
        this.meal = null;
        this.timeText = null;
        this.editButton = null;
        this.mealLabel = null;
        this.notesEdit = null;
        this.heartRating = null;
        this.photoView = null;
        this.host = null;
        this.mealDraft = null;
        this.listener = null;
        super.onDestroy();

        // Takes the same class lock as onPause and onResume, so changes to the shared list do not
        // interleave.
        synchronized (MealDetailsFragment2.class) {
            if (MealDetailsFragment2.mealList.size() != 0) {
                MealDetailsFragment2.mealList.remove(this);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // onResume adds without checking for duplicates. Removing the card on every pause keeps
        // the list matched to the cards that are currently resumed.
        synchronized (MealDetailsFragment2.class) {
            if (MealDetailsFragment2.mealList.size() != 0) {
                MealDetailsFragment2.mealList.remove(this);
            }
        }

        super.onPause();
    }

    @Override
    public final void onResume() {

        super.onResume();
        synchronized (MealDetailsFragment2.class) {
            MealDetailsFragment2.mealList.add(this);
        }

        String.format("onResume: mealId: %d", this.mealId);

        // Reloading by id on every resume shows edits saved while the card was paused.
        Meal2 meal2 = mealController.loadLast(this.mealId);
        if (meal2 != null) {
            this.meal = meal2;
            this.updateView(meal2);
        } else {
            // When the reload finds nothing, the previous meal and view are kept and the case is
            // only logged.
            Log.wtf("e", "onResume: HEY LOOK AT ME, I WAS NULL FOR SOME REASON");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    // Events
    // ======

    @Override
    public final void onStop() {
        super.onStop();

        // Removes the observers that onActivityCreated registered. Any failure, such as a null
        // syncer, is logged under "FragmentMealDetailsCard" instead of being thrown.
        try {
            this.syncer.getMealLiveData(this.mapKey)
                    .removeObservers(this.getViewLifecycleOwner());

        } catch (Exception e) {
            Analytics.logError("FragmentMealDetailsCard", "onStop()", e.toString());
        }
    }

    // Editing
    // =======

    @Override
    public final void onItemAction(int hourOfDay, int minute, View clickedView, boolean isStartDate) {

        // Update the time-stamp
        Calendar monthDate = Calendar.getInstance();
        // Only the hour and minute are replaced below, so the day and the seconds come from
        // dateMillis, or from now when it is -1. For example, picking 8 and 30 on a card whose
        // dateMillis is set gives 08:30 on that card's day.
        if (this.dateMillis != -1) {
            long mealTime = this.dateMillis;
            monthDate.setTimeInMillis(mealTime);
        }
        monthDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
        monthDate.set(Calendar.MINUTE, minute);
        // Save the entire date back to the meal (incl. day, month, year)
        long mealMillis = monthDate.getTimeInMillis();
        this.meal.timestamp = mealMillis;

        // Save
        DiaryDataSource ds = this.syncer;
        int id = this.mapKey;
        // Without a map key, neither the live data nor the database is updated. The re-read below
        // still happens.
        if (id != -1) {

            HashMap map = ds.liveDataMap;
            map.containsKey(id);
            // An entry for mapKey must already exist, because the value is used without a null
            // check.
            MutableLiveData liveData = (MutableLiveData) map.get(id);
            // MutableLiveData.setValue must be called on the main thread, so this method has to
            // run there. Observers of this key, such as this card's MealObserver, receive the
            // changed meal.
            liveData.setValue(this.meal);
            map.remove(id);
            map.put(id, liveData);
            Meal2 meal2 = meal;
            // The changed meal is persisted by an AsyncTask in mode 1, away from the calling
            // thread.
            MealUpdateTask asyncTask = new MealUpdateTask(ds.mealDao, 1);
            asyncTask.execute(new Meal2[]{meal2});
        }

        // Re-read the meal from the live data
        this.meal = (Meal2) this.syncer.getMealLiveData(this.mapKey).getValue();

        // Sync the note to the server
        if (AppSettings.isUploadEnabled() && AppSettings.isUploadAllowed()) {
            Meal2 meal = this.meal;
            MealNoteUploadTask updateTask = new MealNoteUploadTask(this, meal.getId(), meal.imageId, meal.getDescription(), meal.timestamp);
            updateTask.execute();
        }
    }

    // Rating
    // ======

    public final void sendRatingEvent(String rating) {

        String plan = AccessChecks.isPremium(getContext()) ? "Premium" : AccessChecks.isPremium(getContext()) ? "Premium Coach" : "Coach";
        // The rating event is logged on the app's event executor, so the click handler does not
        // wait for it.
        ShyeApplication.getContainer().eventExecutor.execute(new EventLogTask(1, plan, rating));
    }

    public final void saveNotes(String notes) {


        // Update our 'local' instance
        this.meal = mealController.loadLast(((int) this.mealId));

        String originalNotes;
        try {
            // A failure reading the note is reported with the meal id and treated as null, which
            // also prevents the upload; a meal with no note yet reads as an empty note.
            originalNotes = meal.getDescription() == null ? "" : meal.getDescription();
        } catch (Exception exc) {
            CrashReporter reporter = CrashReporter.getInstance();
            reporter.setCustomKey("mMealId", Long.toString(mealId));
            reporter.recordException(exc);
            originalNotes = null;
        }


        Meal2 meal = this.meal;
        // If the reload finds no meal, nothing is written or uploaded.
        if (meal != null) {

            // A null note keeps the stored description, but the meal is still written.
            if (notes != null) {
                meal.description = notes;
            }

            Meal2 meal2 = meal;
            MealWriteTask task = new MealWriteTask(2, meal2);

            // Mode 2 writes the meal on the database controller's executor.
            mealController.executor.databaseExecutor.execute(task);

            // Uploads only when the note differs from the copy read just before. A failed read
            // never uploads.
            if (AppSettings.isUploadEnabled() && AppSettings.isUploadAllowed() && originalNotes != null && !originalNotes.equals(notes)) {
                meal = this.meal;
                MealNoteUploadTask updateTask = new MealNoteUploadTask(this, meal.getId(), meal.imageId, meal.getDescription(), meal.timestamp);
                updateTask.execute();
            }
        }
    }


    // View management
    // ===============

    public final synchronized void notifyListener(Boolean shouldShowToolTip) {

        if (listener != null) {
            shouldShowToolTip.booleanValue();
        }
    }

    public final void updateView(Meal2 meal) {

        String.format("updateView: mealId: %d", this.mealId);

        // A null meal leaves the card as it is.
        if (meal == null) {
            return;
        }

        File fileStreamPath;
        String imagePath;

        imagePath = meal.image;

        // Load the image-view

        if (this.photoView != null) {

            if (imagePath != null && !imagePath.isEmpty()) {
                // The image path names a file in the app's private files directory, resolved with
                // getFileStreamPath.
                fileStreamPath = getView().getContext().getFileStreamPath(imagePath);
                // ImageView ignores a URI equal to the current one, so clearing it first makes a
                // changed file at the same path reload.
                this.photoView.setImageURI(null);
                this.photoView.setImageURI(Uri.fromFile(fileStreamPath));


            } else {

                int color = getResources().getColor(R.color.ShyeGreen);
                // A meal without an image shows a plain ShyeGreen fill.
                this.photoView.setImageDrawable(new ColorDrawable(color));
            }


        }

        String mealNote = meal.getDescription();
        this.notesEdit.setText(mealNote);

        String timeText = meal.getTimeText();
        this.timeText.setText(timeText);

        MealCategory mealName = meal.category;
        String noReminderMealLabel =
                host.getResources().getString(Meal2.getDefaultNameRes(mealName));
        String reminderMealLabel = ReminderStore.getTextSetting(ShyeApplication.instance, mealName);
        String mealLabel = (reminderMealLabel != null && !reminderMealLabel.isEmpty()) ? reminderMealLabel : noReminderMealLabel;
        this.mealLabel.setText(mealLabel);

        MultipartBuilder container = ShyeApplication.getContainer();
        // Finishes by queuing a DatabaseActionRunnable in mode 4 on the shared container's
        // database executor.
        DatabaseActionRunnable task = new DatabaseActionRunnable(this, 4, container);
        container.databaseExecutor.execute(task);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The observation is tied to the view lifecycle and removed in onStop. A missing syncer or
        // live data is recorded to the crash reporter and analytics instead of being thrown.
        try {
            this.syncer.getMealLiveData(this.mapKey)
                    .observe(this.getViewLifecycleOwner(), new MealObserver(2, this));


        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
            Analytics.logError("FragmentMealDetailsCard", "onActivityCreated()", e.toString());


        }
    }
}
