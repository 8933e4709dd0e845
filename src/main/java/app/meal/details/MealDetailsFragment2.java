/*
 * Shows one meal's details screen: a swipeable pager of the meals in a day, three panel buttons
 * that open rate, measure and monitor fragments inside a right-hand drawer, toolbar buttons that
 * add, retake or remove a photo, and a notes area. onCreate must run first. It loads the meal
 * group and day synchronously through DatabaseController, builds the view models and, for a new
 * meal, sets its default time before saving it; onCreateView and setupPager then rely on those
 * fields. Panel buttons unlock by days since first use, using the static portionThresholds table
 * and the per-instance unlockMessageShown flags, which survive recreation through the saved state
 * bundle. Leaving the screen, through handleBack or leaveMeal, either closes an open drawer or
 * pops the back stack and advances a stored counter that decides when the coach offer appears.
 */
package app.meal.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.f_2;

import app.camera.MealObserver;
import app.camera.dispatch.BackPressCallback;
import androidx.activity.OnBackPressedDispatcher;
import work.DatabaseTask;
import app.core2.ActionClickListener;
import androidx.fragment.app.FragmentTransaction;
import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import app.screens.BaseFragment;
import app.screens.CoachOfferFragment;
import app.screens.DiaryPageListener;
import app.sharing.BaseActivity;
import app.sharing.DialogActionListener;
import app.sharing.ViewClickListener;
import app.share.DrawerFragmentController;
import app.share.FragmentEntry;
import app.share.ReminderManager;
import app.share.ViewModelFactory;
import app.share.WebpSupport;
import app.ui.tracker.MealPagerAdapter;
import app.ui3.ContentHolder;
import app.listeners.MealRemovedListener;
import app.ui3.MealDataSource;
import app.ui3.MealListPresenter;
import app.util.DelayedAction;
import diary.DiaryDataSource;
import app.diary.MealViewModel;
import analytics.ActionTask;
import analytics.EventLogTask;
import analytics.ViewUtils;
import analytics.DateUtils2;
import analytics.crash.CrashReporter;
import core.CrashCore;
import tracking.Analytics;
import settings.AppSettings;
import access.AccessChecks;
import timezone.TimeZoneStore;
import reminder.DayLookup;
import reminder.ReminderStore;
import reminder.ReminderState;
import reminder.UsageTracker;
import ui.search.PerformClickTouchListener;
import meal.Meal2;
import meal.MealCategory;
import meal.MealGroup;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.Day;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.ReloadTask;
import fi.telretix.shye.utils.CustomEditText;
import fi.telretix.shye.view.ViewPagerEx;
import fi.seehowyoueat.coach.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import me.relex.circleindicator.CircleIndicator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class MealDetailsFragment2 extends BaseFragment implements View.OnClickListener, MealListPresenter {
    /**
     * Days of use needed before each panel opens, indexed by PanelMode ordinal. A value of -1
     * means no wait: subtracting any non-negative day count gives a negative difference, so the
     * panel opens at once.
     */
    public static final int[] portionThresholds = new int[PanelMode.values().length];
    public Day day;
    public DrawerFragmentController tabManager;
    public MealDetailsHost coachHost;
    public ContentHolder mainActivity;
    public boolean mealLoaded = false;

    public DrawerLayout drawerLayout;
    public MealDataSource dataSource;
    /**
     * One flag per PanelMode ordinal, set once the "not yet available" dialog has been shown for
     * that panel. While a panel's threshold is not reached, a set flag makes onCreateView start
     * its button disabled. Saved and restored under "button_unlock_msg_shown".
     */
    public boolean unlockMessageShown[];
    public MealPagerAdapter mealPagerAdapter;
    public ReminderState mealLoader;
    /**
     * -1 means no date came in; onCreate overwrites it only with an argument value other than -1.
     */
    public long dateMillis = -1;
    /**
     * Id handed to ReloadTask to load the meal group; crash diagnostics record it as
     * "MealGroupId". Saved state wins over the arguments, which are read only while this is still
     * -1.
     */
    public long mealId = -1;
    /**
     * Id of the meal the pager should start on; restored from "MealId" in saved state, otherwise
     * taken from the arguments.
     */
    public long selectedMealId = -1;
    public long lastAddedMealId = -1;
    /**
     * Meal waiting to be saved when the fragment pauses; onPause resets it to -1 after reading it,
     * so each value is handled once.
     */
    public long pendingMealId = -1;
    public boolean pictureTaken = false;
    public boolean newMeal = false;
    public boolean addNew = false;
    public static boolean mealsLoaded;
    public DiaryDataSource sharedViewModel;
    public MealGroup mealGroup;
    public DatabaseController databaseController;
    public f_2 tutorialPrefs;
    public ConstraintLayout bubbleLayout;
    public Meal2 meal;
    public MealViewModel mealViewModel;
    /**
     * Static, so it is shared across instances; holds the meal most recently handed to MealTask
     * from onCreate or onResume.
     */
    public static Meal2 pictureMeal;
    public CustomEditText notesArea;
    public ConstraintLayout extraNotesLayout;
    public Button addButton;
    public Button takeNewButton;
    public Button removeButton;
    public CircleIndicator pageIndicator;
    /**
     * Set once a leave is under way; leaveMeal returns early while it is true, so a second trigger
     * cannot pop the back stack twice.
     */
    public boolean navigating = false;
    /**
     * Panel whose drawer is closing after the user picked the one already visible; openTab clears
     * it whenever it opens the drawer from the closed state.
     */
    public PanelMode pendingTab;
    public ViewPagerEx mealPager;
    public MealCategory mealType;
    public static ArrayList mealList;
    public BackPressCallback backCallback;
    public MealRemovedListener mealController;
    private DiaryPageListener pageChangeListener;

    @Override
    public final void onAttach(Activity activity) {
        // The host is kept only when it implements ContentHolder; onCreate, handleBack and
        // leaveMeal later cast it to MainActivity, so this screen expects to live in that
        // activity.
        super.onAttach(activity);
        if (activity instanceof ContentHolder)
            this.mainActivity = (ContentHolder) activity;
    }

    static {

        // Every panel starts at -1, then MONITOR gets 7 days and MEASURE 14; RATE keeps -1 and is
        // never locked.
        for (int i = 0; i < portionThresholds.length; i++)
            portionThresholds[i] = -1;

        portionThresholds[PanelMode.MONITOR.ordinal()] = 7;
        portionThresholds[PanelMode.MEASURE.ordinal()] = 14;

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The callback is created enabled and added to the activity's dispatcher with the activity
        // as lifecycle owner; onDestroyView disables and removes it again.
        backCallback = new BackPressCallback(this, true, 5);
        MainActivity activity = (MainActivity) mainActivity;
        OnBackPressedDispatcher dispatcher = activity.onBackPressedDispatcher;
        if (dispatcher != null) {
            dispatcher.addCallback(activity, backCallback);
        }
        // The shared static list is replaced with a fresh empty one each time an instance is
        // created.
        mealList = new ArrayList<>();
        super.onCreate(savedInstanceState);
        unlockMessageShown = new boolean[portionThresholds.length];
        new WebpSupport(this.getActivity());

        // With no saved state every panel starts with its message unshown. Otherwise the ids,
        // flags and meal type come back under the keys written by onSaveInstanceState.
        if (savedInstanceState == null) {
            for (int i = 0; i < unlockMessageShown.length; i++)
                unlockMessageShown[i] = false;
        } else {
            mealId = savedInstanceState.getLong("MEAL_ID", -1);
            lastAddedMealId = savedInstanceState.getLong("LAST_ADDED_MEAL_ID", -1);
            boolean[] unlockMessageShown = savedInstanceState.getBooleanArray("button_unlock_msg_shown");
            if (unlockMessageShown != null)
                this.unlockMessageShown = unlockMessageShown;
            mealType = MealCategory.fromValue(savedInstanceState.getInt("MealType"));
            selectedMealId = savedInstanceState.getLong("MealId");
        }

        this.getActivity();
        Bundle arguments = getArguments();

        // A date in the arguments always overrides dateMillis, even after a restore.
        long dateMillisInArguments = arguments.getLong("Date", -1);

        if (dateMillisInArguments != -1)
            dateMillis = dateMillisInArguments;

        // Check if there is mealID and lastAddedmealID in arguments
        if (mealId == -1)
            mealId = arguments.getLong("MEAL_ID", -1);

        if (lastAddedMealId == -1)
            lastAddedMealId = arguments.getLong("LAST_ADDED_MEAL_ID", -1);
        newMeal = arguments.getBoolean("NewMeal");
        addNew = arguments.getBoolean("addNew");

        databaseController = DatabaseController.getInstance(this.getActivity());
        // runAndWait blocks until ReloadTask has run for mealId, so databaseController.mealGroup
        // can be read on the next line.
        databaseController.runAndWait(new ReloadTask(databaseController, mealId, 1));
        mealGroup = databaseController.mealGroup;
        // Without a group or a day the method stops here, leaving the view models, mealLoader and
        // coachHost null. onDestroyView and onActivityCreated wrap their use of mealViewModel in
        // try/catch for that case.
        if (mealGroup == null) {
            return;
        }
        if ((day = DayLookup.getDay(mealGroup.timestamp)) == null) {
            if (meal != null) {
                Log.e("u", String.format("No day found for stamp: %d", meal.timestamp));
            }
            return;
        }
        // A restored id wins; the arguments' "MealId" is used only when none was restored, and any
        // found id loads that meal record.
        if (selectedMealId == -1)
            selectedMealId = arguments.getLong("MealId", -1);
        if (selectedMealId != -1) {
            meal = databaseController.loadFirst(selectedMealId);
        }
        sharedViewModel = new ViewModelProvider(this).get(DiaryDataSource.class);
        // The meal view model is built through a factory that receives the application and the
        // loaded day, so it can only be created once day is known.
        mealViewModel = new ViewModelProvider(this, new ViewModelFactory(this.getActivity().getApplication(), day)).get(MealViewModel.class);
        mealLoader = new ReminderState(this.getActivity(), meal, dateMillis, mealGroup);

        // An existing meal takes its type from the arguments when none was restored; a new meal
        // takes its type from its record further down.
        if (mealType == null && !newMeal)
            mealType = MealCategory.fromValue(arguments.getInt("MealType", -1));

        // A new meal gets the time of day of its meal type on the selected date
        if (newMeal) {
            Meal2 newMealRecord = mealLoader.store;
            long mealStamp = newMealRecord.timestamp;
            DateFormat dateFormat = DateUtils2.dateFormat;
            DateTime now = new DateTime();
            DateTime mealTime = new DateTime(mealStamp);
            // sameDay compares calendar dates in the meal timestamp's own zone; a meal on today's
            // date uses the current clock time.
            boolean sameDay = new LocalDate(mealTime).equals(new LocalDate(now.withZone(mealTime.getZone())));
            Context context = mealLoader.context;
            long defaultTime;
            if (sameDay) {
                defaultTime = DateUtils2.currentTimeMillis();
            } else {
                MealCategory category = newMealRecord.category;
                long stamp = newMealRecord.timestamp;
                // For another date the default is that date's midnight plus the reminder time
                // stored for the category. For example, a 12:30 reminder on a past date gives
                // 12:30 on that date.
                defaultTime = DateUtils2.withTimeOfDay(0, 0, 0, 0, stamp) + ReminderStore.getTimeMillis(context, category);
            }
            // Only hour and minute are taken from the default and placed on the date of
            // mealLoader.stamp; seconds and milliseconds stay as they were in that stamp.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(defaultTime);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(mealLoader.stamp);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            long timeInMillis = calendar.getTimeInMillis();
            // The new time is kept only if it still falls on the same day as
            // mealLoader.formatter.timestamp. In that case the reminder alarm for the meal's
            // category is also cancelled, when a reminder manager exists.
            if (DateUtils2.isSameDay(timeInMillis, mealLoader.formatter.timestamp)) {
                newMealRecord.timestamp = timeInMillis;
                ReminderManager reminderManager = ShyeApplication.from(context).getReminderManager();
                if (reminderManager != null) {
                    reminderManager.cancelMealAlarm(newMealRecord.category);
                }
            }
            meal = mealLoader.store;
            mealType = meal.category;
        }

        // The picture task starts only for a new meal, and only when both meal-task settings are
        // true.
        if (newMeal && AppSettings.isMealTaskEnabled() && AppSettings.isMealTaskAllowed()) {
            pictureMeal = meal;
            new MealTask(0, pictureMeal).execute(new Void[0]);
        }
        // The meal is saved asynchronously whether it is new or existing, so the time set above is
        // persisted.
        databaseController.saveAsync(meal);

        String.format("onCreate: mealId: %d", mealId);
        // The host activity must implement MealDetailsHost, or this cast throws
        // ClassCastException.
        coachHost = (MealDetailsHost) this.getActivity();

    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_meal_details, container, false);

        // Each panel button carries its PanelMode as its tag; onClick reads the tag to know which
        // panel was hit.
        Button rateButton = view.findViewById(R.id.meal_details_button_rate);
        rateButton.setTag(PanelMode.RATE);
        rateButton.setOnClickListener(this);

        Button measureButton = view.findViewById(R.id.meal_details_button_measure);
        measureButton.setTag(PanelMode.MEASURE);
        measureButton.setOnClickListener(this);

        Button monitorButton = view.findViewById(R.id.meal_details_button_monitor);
        monitorButton.setTag(PanelMode.MONITOR);
        monitorButton.setOnClickListener(this);

        UsageTracker usageTracker = new UsageTracker(getActivity());
        // This day count drives the enable rules below. A panel button starts disabled only when
        // its message was already shown and threshold minus days is still above zero; for example,
        // MEASURE after 5 days gives 14 - 5 = 9.
        int daysSinceFirstUse = usageTracker.getDaysSinceFirstUse();

        ((Button) view.findViewById(R.id.meal_details_button_rate)).setEnabled(true);
        ((Button) view.findViewById(R.id.meal_details_button_measure)).setEnabled(
                !unlockMessageShown[PanelMode.MEASURE.ordinal()] || portionThresholds[PanelMode.MEASURE.ordinal()] - daysSinceFirstUse <= 0);
        ((Button) view.findViewById(R.id.meal_details_button_monitor)).setEnabled(
                !unlockMessageShown[PanelMode.MONITOR.ordinal()] || portionThresholds[PanelMode.MONITOR.ordinal()] - daysSinceFirstUse <= 0);

        this.tabManager = new DrawerFragmentController((BaseActivity) getActivity());
        // The tags "RATE", "MEASURE" and "MONITOR" must equal the PanelMode names, because openTab
        // looks up entries by tab.name() and throws when none is registered.
        tabManager.showFragment(NutritionFragment.class, "RATE");
        tabManager.showFragment(MeasureFragment.class, "MEASURE");
        tabManager.showFragment(MonitorFragment.class, "MONITOR");

        this.drawerLayout = view.findViewById(R.id.meal_details_drawer_layout);
        // The drawer is locked closed so swipes cannot open it; only openTab opens it, and
        // handleBack or leaveMeal close it.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.drawerLayout.addDrawerListener(new DrawerSlideListener(this));
        // setupPager reads databaseController and day, both set in onCreate.
        setupPager(view);

        final BaseActivity mealDetailsActivity = (BaseActivity) this.getActivity();
        tutorialPrefs = f_2.b(getActivity());

        // Check here if you should make tutorial in the meal view
        bubbleLayout = (ConstraintLayout) view.findViewById(R.id.bubble02);

        bubbleLayout.setOnClickListener(
                new ActionClickListener(16, this));
        // Whether the bubble02 overlay shows depends on two reads from tutorialPrefs, the second
        // keyed "tutorial.done.bubble02" with false as its default. Otherwise the overlay keeps
        // the visibility set in the layout.
        if (tutorialPrefs.d()) {
            if (!tutorialPrefs.c("tutorial.done.bubble02", false)) {
                bubbleLayout.setVisibility(View.VISIBLE);
            }
        }

        boolean firstMeal = tutorialPrefs.c("first-meal", false);
        if (!firstMeal) {
            tutorialPrefs.p("first-meal", true);
        }

        ImageButton backButton = view.findViewById(R.id.meal_details_toolbar_back_button);
        backButton.setOnTouchListener(new PerformClickTouchListener(1));
        backButton.setOnClickListener(
                new ViewClickListener(this, 4, (BaseActivity) mealDetailsActivity)
        );

        // The three photo buttons share PhotoActionListener, with indices 0, 1 and 2 telling the
        // actions apart; each also gets its own PerformClickTouchListener.
        addButton = (Button) view.findViewById(R.id.meal_details_toolbar_add_button);
        addButton.setOnTouchListener(new PerformClickTouchListener(2));
        addButton.setOnClickListener(new PhotoActionListener(this, 0));
        takeNewButton = (Button) view.findViewById(R.id.meal_details_toolbar_take_new_button);
        takeNewButton.setOnTouchListener(new PerformClickTouchListener(3));
        takeNewButton.setOnClickListener(new PhotoActionListener(this, 1));
        removeButton = (Button) view.findViewById(R.id.meal_details_toolbar_remove_button);
        removeButton.setOnTouchListener(new PerformClickTouchListener(4));
        removeButton.setOnClickListener(new PhotoActionListener(this, 2));


        // The view must be focusable in touch mode to receive key events for BackKeyListener.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new BackKeyListener(this));

        // Sets the add button's state from canAddMeal as soon as the button is found.
        updateAddButton();

        notesArea = view.findViewById(R.id.frag_meal_details_card_premium_notes_area);
        extraNotesLayout = view.findViewById(R.id.meal_details_extra_notes);


        AccessChecks.isPremium(getContext());
        // The extra notes section is always hidden here.
        extraNotesLayout.setVisibility(View.GONE);

        AccessChecks.isPremium(getActivity());

        return view;
    }

    @Override
    public final void onDestroyView() {

        // Views, loaded data and controllers are dropped together with the view.
        dataSource = null;
        mealController = null;
        mealPagerAdapter = null;
        sharedViewModel = null;
        mealLoader = null;
        day = null;
        databaseController = null;
        mealGroup = null;
        drawerLayout = null;
        pendingTab = null;
        tabManager = null;
        addButton = null;
        takeNewButton = null;
        removeButton = null;


        pageIndicator = null;
        notesArea = null;
        extraNotesLayout = null;
        meal = null;
        // mealViewModel is null when onCreate stopped early, so the resulting exception is caught
        // and logged instead of crashing.
        try {
            mealViewModel.getMealData().removeObservers(getViewLifecycleOwner());
        } catch (Exception e) {
            Analytics.logError("MealDetailsFragment", "onDestroyView", e.toString());
        }
        mealViewModel = null;
        bubbleLayout = null;


        tutorialPrefs = null;


        coachHost = null;

        // Disabling and unregistering the callback returns back presses to the activity once this
        // view is gone.
        backCallback.setEnabled(false);
        backCallback.remove();
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        this.mainActivity = null;
        super.onDetach();
    }

    @Override
    public final void onPause() {
        // A pending meal is loaded and saved, paging is re-enabled and the id is reset to -1; a
        // missing record skips only the save.
        if (pendingMealId >= 0) {
            Meal2 mealToAdd = databaseController.loadFirst(pendingMealId);
            pendingMealId = -1;
            mealPager.setPagingEnabled(true);
            if (mealToAdd != null) {
                databaseController.saveAsync(mealToAdd);
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // addNew acts once. The meal with lastAddedMealId is handed to MealTask at most once, and
        // the flag is cleared even when the settings block the task.
        if (addNew) {
            if (AppSettings.isMealTaskAllowed() && AppSettings.isMealTaskEnabled()) {
                pictureMeal = databaseController.loadLast(lastAddedMealId);
                new MealTask(0, pictureMeal).execute(new Void[0]);
            }
            addNew = false;
        }

        updateAddButton();

        String.format("onResume: Checking picture taken: %b", getArguments().getBoolean("PICTURE_TAKEN", false));
        // The PICTURE_TAKEN argument is cleared after reading, so a later resume does not act on
        // it again.
        if (getArguments().getBoolean("PICTURE_TAKEN", false)) {
            getArguments().putBoolean("PICTURE_TAKEN", false);
            pictureTaken = true;
        }
        if (pictureTaken) {
            pictureTaken = false;
            // Posting with zero delay runs the action after the current message on the main
            // thread, not inside onResume.
            drawerLayout.postDelayed(new DelayedAction(17, this), 0);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putLong("MEAL_ID", mealId);
        try {
            // mealType is null when onCreate returned early or no type was given, and reading
            // .value then throws. The catch attaches ids, day cache size and time-zone state to a
            // crash report, sets the restart flag and restarts the app.
            outState.putInt("MealType", mealType.value);
        } catch (Exception e) {
            CrashReporter crashReporter = CrashReporter.getInstance();
            CrashCore crashCore = crashReporter.controller;
            crashCore.setCustomKey("newMeal", Boolean.toString(newMeal));
            crashCore.setCustomKey("isMealNull", Boolean.toString(meal == null));
            crashCore.setCustomKey("isDayNull", Boolean.toString(day == null));
            crashCore.setCustomKey("isPremiumUser", Boolean.toString(AccessChecks.isPremium(requireContext())));
            crashCore.setCustomKey("MealId", Long.toString(selectedMealId));
            crashCore.setCustomKey("MealGroupId", Long.toString(mealId));
            crashCore.setCustomKey("Cached day count", Integer.toString(DayLookup.dayCache.size()));
            if (mealGroup != null) {
                crashCore.setCustomKey("MealGroupTimestamp", Long.toString(mealGroup.timestamp));
                crashCore.setCustomKey("MealGroupWithId", Long.toString(mealGroup.id));
            }
            if (day != null) {
                day.loadMealGroups();
                if (day.mealGroups != null) {
                    crashCore.setCustomKey("MealgroupSize", Integer.toString(day.mealGroups.size()));
                } else {
                    crashCore.setCustomKey("MealgroupSize", Integer.toString(0));
                }
            }
            crashReporter.setCustomKey("Timezone", DateTimeZone.getDefault().getID());
            crashCore.setCustomKey("TimezoneChanged", Boolean.toString(ViewUtils.readBooleanPref(ShyeApplication.instance, "TIMEZONE_CHANGED")));
            if (!TimeZoneStore.getStoredTimeZone().isEmpty()) {
                crashReporter.setCustomKey("Old Timezone", TimeZoneStore.getStoredTimeZone());
            }
            crashReporter.recordException(e);
            AppSettings.setRestartPending(true);
            ViewUtils.restartApp();
        }

        // These are the keys onCreate reads back; they are written even after the catch above.
        outState.putLong("MealId", selectedMealId);
        outState.putLong("LAST_ADDED_MEAL_ID", lastAddedMealId);
        outState.putBooleanArray("button_unlock_msg_shown", unlockMessageShown);
    }

    /**
     * Adding is allowed only while the current meal's group holds fewer than two meals: one meal
     * gives true, two give false. A missing controller or meal gives false.
     */
    public final boolean canAddMeal() {
        boolean enabled = false;

        if (this.databaseController == null || this.meal == null)
            enabled = false;
        else {
            ArrayList<Meal2> lockedMeals = (ArrayList<Meal2>) this.databaseController.loadAll(this.meal.mealGroup);

            if (lockedMeals.size() < 2) {
                enabled = true;
            }
        }
        return enabled;
    }


    /**
     * The event is labelled "Premium" when AccessChecks.isPremium holds for the context and
     * "Coach" otherwise, then handed to the shared executor as an EventLogTask.
     */
    public final void trackScreenEvent(String event) {
        String category = "Coach";

        if (AccessChecks.isPremium(getContext())) {
            category = "Premium";
        } else {
            if (AccessChecks.isPremium(getContext())) {
                category = "Premium Coach";
            } else {
                category = "Coach";
            }
        }

        final String finalCategory = category;
        ShyeApplication.getContainer().executor.execute(new EventLogTask(1, finalCategory, event));
    }

    /**
     * Handles back-press actions.
     */
    public final void handleBack() {

        // Registers the activity's own back callback again before deciding what this press does.
        if (mainActivity != null) {
            MainActivity act = (MainActivity) mainActivity;
            OnBackPressedDispatcher dispatcher = act.onBackPressedDispatcher;
            if (dispatcher != null) {
                dispatcher.addCallback(act, act.backPressCallback);
            }
        }

        // An open drawer is closed and the pager rebuilt. Otherwise the screen is left: navigating
        // is set, the meal tile is refreshed, the back stack is popped and the activity is told.
        boolean drawerOpen = drawerLayout.isDrawerOpen(Gravity.RIGHT);
        boolean isMealOpen = drawerOpen;
        if (isMealOpen) {
            setupPager(getView());
            drawerLayout.closeDrawers();
        } else {
            navigating = true;
            if (this.mealController != null) ((DayTilesFragment) this.mealController).refreshMeal(mealId);

            {
                FragmentManager fragmentManager = getParentFragmentManager();
                fragmentManager.popBackStack();

            }
            ((MainActivity) this.mainActivity).onMealDetailsClosed();

            // Users without coach access go through a counter kept in the "showCoachAd"
            // preferences under "shouldWeShowAdd".
            if (!AccessChecks.isCoach(getContext())) {
                if (AccessChecks.isPremium(getContext())) {
                    // For premium users, 0 becomes 1 (0 + 20 = 20 is mapped to 1) and 1 becomes 2.
                    // At 2 the offer shows and the counter resets to 1, so the offer appears on
                    // every second exit from the third one on. Other values from 1 to 19 add one.
                    // 20 or more adds twenty, so the counter never returns to 2.
                    Integer getCounter = getContext().getSharedPreferences("showCoachAd", 0).getInt("shouldWeShowAdd", 0);
                    if (getCounter == 2) {
                        getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", 1).apply();
                        ((MainActivity) this.getActivity()).showFragment(CoachOfferFragment.newInstance());
                    } else {
                        if (getCounter != 0 && getCounter != 20 && getCounter < 20) {
                            Integer getCounterPlusOne = getCounter + 1;
                            getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", getCounterPlusOne).apply();
                        } else {
                            Integer getCounterPlusOne = getCounter + 20;
                            if (getCounterPlusOne == 20) {
                                getCounterPlusOne = 1;
                            }
                            getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", getCounterPlusOne).apply();
                        }
                    }
                } else {
                    // Users who are not premium see the offer once; the counter is then set to
                    // 100, which blocks it afterwards.
                    Integer getCounter = getContext().getSharedPreferences("showCoachAd", 0).getInt("shouldWeShowAdd", 0);
                    if (getCounter != 100) {
                        getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", 100).apply();
                        ((MainActivity) this.getActivity()).showFragment(CoachOfferFragment.newInstance());
                    }
                }
            }
        }
    }

    /**
     * With the drawer closed, the chosen panel's fragment is shown in it. Its arguments carry the
     * id and index of the meal on the current pager page.
     */
    public final void openTab(PanelMode tab) {
        boolean isMealOpen;
        boolean drawerOpen = drawerLayout.isDrawerOpen(Gravity.RIGHT);
        isMealOpen = drawerOpen;

        if (!isMealOpen) {
            Bundle arguments = new Bundle();
            arguments.putLong("MEAL_ID", mealPagerAdapter.getMealAt(mealPager.getCurrentItem()).getId());
            arguments.putInt("MEAL_INDEX", mealPager.getCurrentItem());

            DrawerFragmentController tabManager = this.tabManager;
            String tabName = tab.name();
            FragmentEntry entry = (FragmentEntry) tabManager.entries.get(tabName);
            // A PanelMode whose name was not registered in onCreateView stops here with a
            // RuntimeException.
            if (entry == null && tabName != null) {
                throw new RuntimeException("No fragment registered for tag: '" + tabName + "'");
            }
            FragmentEntry currentEntry = tabManager.currentEntry;
            int result = 1;
            FragmentManager fragmentManager = tabManager.fragmentManager;
            switchTab:
            {
                Bundle mergedArgs;
                // When the current panel's arguments are equal after merging, the existing
                // fragment is only shown again if hidden, and nothing is rebuilt; result 2 marks
                // that path.
                if (currentEntry == entry) {
                    Bundle currentArgs = currentEntry.fragment.getArguments();
                    mergedArgs = new Bundle(tabManager.currentEntry.arguments);
                    mergedArgs.putAll(arguments);
                    // Same tab with the same arguments: only bring the existing fragment back
                    if (ViewUtils.bundlesEqual(mergedArgs, currentArgs)) {
                        if (entry.fragment.isHidden()) {
                            FragmentEntry visibleEntry = tabManager.currentEntry;
                            if (visibleEntry != null && visibleEntry.fragment != null) {
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.show(tabManager.currentEntry.fragment);
                                transaction.commitAllowingStateLoss();
                                fragmentManager.executePendingTransactions();
                            }
                        }
                        result = 2;
                        break switchTab;
                    }
                } else {
                    mergedArgs = null;
                }
                // Otherwise the visible fragment is hidden. A fresh fragment is then made from the
                // entry's class with the entry arguments plus the new ones, added under the entry
                // tag and recorded as current.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                FragmentEntry visibleEntry = tabManager.currentEntry;
                if (visibleEntry != null) {
                    Fragment visibleFragment = visibleEntry.fragment;
                    if (visibleFragment != null) {
                        transaction.hide(visibleFragment);
                    }
                }
                if (entry != null) {
                    if (mergedArgs == null) {
                        mergedArgs = new Bundle(entry.arguments);
                        mergedArgs.putAll(arguments);
                    }
                    Class fragmentClass = entry.fragmentClass;
                    String name = fragmentClass.getName();
                    Fragment fragment = entry.fragment = Fragment.instantiate(tabManager.host, name, mergedArgs);
                    transaction.add(tabManager.containerId, fragment, entry.tag);
                    if (fragmentClass.getName().equals(NutritionFragment.class.getName())
                            && entry.fragment.getClass().getName().equals(NutritionFragment.class.getName())) {
                        NutritionFragment nutritionFragment = (NutritionFragment) entry.fragment;
                    }
                }
                tabManager.currentEntry = entry;
                // commitAllowingStateLoss does not throw after state has been saved, and
                // executePendingTransactions applies the change before the drawer opens.
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

            // result is 1 or 2 on every path, so the drawer opens for both a new and a reused
            // fragment.
            if (result != 0)
                drawerLayout.openDrawer(Gravity.RIGHT);

            pendingTab = null;
        } else {

            // With the drawer already open, picking the visible panel records it in pendingTab and
            // closes the drawer; picking another leaves the drawer open.
            String visibleTab = null;

            if (tabManager.currentEntry != null)
                visibleTab = tabManager.currentEntry.tag;

            if (visibleTab.equals(tab.toString())) {
                // User selected active panel, return to main view after closing it
                pendingTab = tab;
                drawerLayout.closeDrawers();
            } else {
                // User selected an inactive panel
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        }
    }

    /**
     * Follows the same exit rules as handleBack, but also updates the add button, checks the day
     * view's model, refreshes the tracker and bumps the Today counter. The navigating guard turns
     * a repeated call into a no-op.
     */
    public final void leaveMeal() {
        if (navigating)
            return;
        MainActivity act = (MainActivity) mainActivity;
        OnBackPressedDispatcher dispatcher = act.onBackPressedDispatcher;
        if (dispatcher != null) {
            dispatcher.addCallback(act, act.backPressCallback);
        }

        boolean drawerOpen = drawerLayout.isDrawerOpen(Gravity.RIGHT);
        boolean isMealOpen = drawerOpen;
        if (isMealOpen) {
            drawerLayout.closeDrawers();
            setupPager(getView());

        } else {
            navigating = true;

            updateAddButton();
            // The day tiles fragment is inspected and refreshed while holding this fragment's
            // monitor.
            synchronized (this) {
                if (this.mealController != null) {
                    // A missing mealsViewModel on the day tiles fragment logs an "Imageupdate
                    // error" action and shows a dialog whose button uses DialogActionListener(4);
                    // the tile refresh still runs afterwards.
                    if (((DayTilesFragment) this.mealController).mealsViewModel == null) {
                        ShyeApplication.getContainer().executor.execute(new ActionTask("Imageupdate error", 1));
                        MainActivity currentActivity = MainActivity.instance;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(currentActivity);
                        alertDialog.setTitle(R.string.alert_popup_title)
                                .setMessage(R.string.alert_popup_message)
                                .setPositiveButton(R.string.button_restart, new DialogActionListener(4))
                                .create();
                        alertDialog.show();
                    }
                    ((DayTilesFragment) this.mealController).refreshMeal(mealId);
                }
            }

            {
                FragmentManager fragmentManager = getParentFragmentManager();
                fragmentManager.popBackStack();
            }
            ((MainActivity) this.mainActivity).onMealDetailsClosed();

            ((MainActivity) this.getActivity()).refreshTracker();
            // After the pop is requested, the activity is told the details closed and its tracker
            // is refreshed; the coach-offer counter below follows the same rules as in handleBack.
            if (!AccessChecks.isCoach(getContext())) {
                if (AccessChecks.isPremium(getContext())) {
                    Integer getCounter = getContext().getSharedPreferences("showCoachAd", 0).getInt("shouldWeShowAdd", 0);
                    if (getCounter == 2) {
                        getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", 1).apply();
                        ((MainActivity) this.getActivity()).showFragment(CoachOfferFragment.newInstance());
                    } else {
                        if (getCounter != 0 && getCounter != 20 && getCounter < 20) {
                            Integer getCounterPlusOne = getCounter + 1;
                            getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", getCounterPlusOne).apply();
                        } else {
                            Integer getCounterPlusOne = getCounter + 20;
                            if (getCounterPlusOne == 20) {
                                getCounterPlusOne = 1;
                            }
                            getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", getCounterPlusOne).apply();
                        }
                    }
                } else {
                    Integer getCounter = getContext().getSharedPreferences("showCoachAd", 0).getInt("shouldWeShowAdd", 0);
                    if (getCounter != 100) {
                        getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", 100).apply();
                        ((MainActivity) this.getActivity()).showFragment(CoachOfferFragment.newInstance());
                    }
                }
            }

            // The Today counter increments only when a coach host exists and the setting does not
            // disable it. If the current fragment is not a TodayFragment, the cast throws and the
            // error is logged.
            if (coachHost != null) {
                if (AppSettings.isTodayCounterDisabled()) {
                    return;
                }
                try {
                    ((TodayFragment) ((BaseActivity) coachHost).currentFragment).incrementCounter();
                } catch (Exception e) {
                    Analytics.logError("MealDetailsFragment", "leaveListener", e.toString());
                }
            }
        }

    }

    /**
     * Rebuilds the pager on each call. It synchronously runs DatabaseTask code 29 for day, then
     * wraps databaseController.allMeals in a new MealPagerAdapter.
     */
    public final void setupPager(View view) {
        mealPager = view.findViewById(R.id.meal_details_pager);
        mealPager.setOnCheckAllowDraggingCallback(new TaggedWrapper(0, this));
        pageIndicator = view.findViewById(R.id.meal_details_pager_indicator);
        pageIndicator.setViewPager(mealPager);

        databaseController.runAndWait(new DatabaseTask(databaseController, 29, day));
        mealPagerAdapter = new MealPagerAdapter(getChildFragmentManager(), databaseController.allMeals, dateMillis, sharedViewModel, this);
        mealPager.setAdapter(mealPagerAdapter);

        // When selectedMealId is not among the pager's meals, the method logs and returns before
        // any page listener is attached.
        int selectionIndex = mealPagerAdapter.indexOfMealId(selectedMealId);
        if (selectionIndex < 0) {
            Log.e("u", String.format("Failed to get pageIndex for current meal!"));
            return;
        }
        mealPager.setCurrentItem(selectionIndex, false);
        // handleBack and leaveMeal call this method again, so the old listener is removed first to
        // keep listeners from piling up.
        if (pageChangeListener != null)
            mealPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new DiaryPageListener(this, 3);
        mealPager.addOnPageChangeListener(pageChangeListener);
    }

    public final void updateAddButton() {
        if (addButton != null) {
            boolean canAddMeal = canAddMeal();

            // Alpha is 1.0 when enabled and 0.3 when disabled; nothing changes when the state
            // already matches.
            if (addButton.isEnabled() != canAddMeal) {
                addButton.setAlpha((canAddMeal ? 1.0F : 0.3F));
                addButton.setEnabled(canAddMeal);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Only buttons tagged with a PanelMode are handled here.
        if (view instanceof Button && view.getTag() instanceof PanelMode) {
            // Panel card was clicked
            Button clicked = (Button) view;
            PanelMode tab = (PanelMode) view.getTag();

            trackScreenEvent(String.valueOf(tab));

            UsageTracker usageTracker = new UsageTracker(getActivity());
            int daysSinceFirstUse = usageTracker.getDaysSinceFirstUse();
            // Days still missing: MEASURE after 5 days gives 14 - 5 = 9, so the button is disabled
            // and the message is formatted with 9. At 14 days the difference is 0 and the panel
            // opens. RATE's -1 always opens.
            int thresholdDiff = portionThresholds[tab.ordinal()] - daysSinceFirstUse;

            if (thresholdDiff > 0) {
                clicked.setEnabled(false);

                String infoMessage = null;

                switch (tab) {
                    case RATE:
                        break;

                    case MEASURE:
                        infoMessage = this.getResources().getString(R.string.portion_info);
                        break;

                    case MONITOR:
                        infoMessage = this.getResources().getString(R.string.energyview_info);
                        break;
                }

                if (infoMessage != null) {
                    infoMessage = String.format(infoMessage, thresholdDiff);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());

                    alertDialogBuilder.setMessage(infoMessage);
                    alertDialogBuilder.setPositiveButton(R.string.button_ok, null);
                    alertDialogBuilder.setCancelable(true);

                    alertDialogBuilder.create().show();
                } else Log.w("u", String.format("onClick: case %s not handled!", tab));

                // Recording the shown message is what keeps the button disabled when the view is
                // rebuilt.
                unlockMessageShown[tab.ordinal()] = true;
            } else openTab(tab);
        } else if (view instanceof ImageView) {
            view.getId();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observe changes to the meal record
        try {
            // Observation is tied to the view lifecycle. Any exception, such as a null
            // mealViewModel after an early onCreate return, is reported instead of thrown.
            mealViewModel.getMealData().observe(getViewLifecycleOwner(), new MealObserver(4, this));
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
        try {
            // Fills the notes field from the meal; a null meal is caught and logged.
            notesArea.setText(meal.getNote());
        } catch (Exception e) {
            Analytics.logException(e, "onActivityCreated()");
        }
    }


}
