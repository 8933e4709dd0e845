/*
 * Shows one day's meal tiles, a drink or water tracker and a daily notes field, and keeps them in
 * step with the database and the shared view models. onCreate reads the day's date, Day and index
 * from the fragment arguments. onCreateView then loads each meal slot's meals into mealsById,
 * binds one tile per MealCategory value through bindMealTiles, and picks a tracker from the stored
 * tracking mode. It also registers the fragment with ReminderStore and MainActivity, which
 * onDestroyView undoes. Removing or refreshing a meal updates the tiles at once and then queues
 * RemoveMealTask or RefreshMealTask on the DayMealsViewModel executor for this day index, while
 * notes and water counts go through the DailyLog kept in mealConfig.
 */
package app.coach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.OnBackPressedCallback;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import access.AccessChecks;
import app.network.MultipartBuilder;
import app.databinding.MealTrackerBinding;
import app.databinding.ActionPanelBinding;
import app.databinding.TodayMealBinding;
import app.database.ScopedCollector;
import app.db.QueryCallable;
import app.share.WebpSupport;
import app.ui3.DiaryPresenter;
import app.listeners.MealRemovedListener;
import app.listeners.MealTileListener;
import app.listeners.NotesListener;
import app.listeners.TilesCallback;
import app.listeners.TilesHost;
import app.ui3.TrackerCallback;
import app.meal.details.EditorActionHandler;
import app.offer.OneHourOfferFragment;
import app.screens.BaseFragment;
import settings.AppSettings;
import app.sharing.BaseActivity;
import app.sharing.ScrollableFragment;
import androidx.fragment.app.Fragment;
import app.sharing.ViewClickListener;
import app.tiles.EmptyMealState;
import app.tiles.MealTileHandler;
import app.core2.SharedHelpers;
import androidx.appcompat.widget.NotesFocusListener;
import ui.search.PerformClickTouchListener;
import ui.search.SearchTouchListener;
import app.ui.tracker.DrinkAdapter;
import app.ui.tracker.WaterAdapter;
import analytics.DateUtils2;
import app.ui.tracker.DrinkIconViewHolder;
import app.screens.DrinkPickerDialogFragment;
import fi.telretix.shye.controllers.database_controller.DatabaseTask;
import fi.telretix.shye.controllers.database_controller.DrinkRepository;
import app.viewmodels.DayMealsViewModel;
import app.viewmodels.DrinksViewModel;
import app.viewmodels.MealSlot;
import app.viewmodels.MealViewModel;
import app.viewmodels.RefreshMealTask;
import app.viewmodels.RemoveMealTask;

import app.camera.dispatch.BackPressCallback;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.Day;
import fi.telretix.shye.utils.CustomEditText;
import fi.seehowyoueat.coach.R;

import java.text.DateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import meal.DailyLog;
import meal.DrinkEntry;
import meal.DrinkType;
import meal.Meal2;
import meal.MealCategory;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import reminder.ReminderListener;
import reminder.ReminderStore;

public class DayTilesFragment extends BaseFragment implements MealTileListener, MealRemovedListener, DiaryPresenter,
        TrackerCallback, ReminderListener, ScrollableFragment, NotesListener {
    public static final int DEFAULT_ROW_COUNT = 0;
    /**
     * Goal handed to WaterAdapter when the water tracker is built with full access; the restricted
     * tracker passes 0 instead.
     */
    public int waterGoalMl;
    public WaterAdapter waterAdapter;
    public TextView dailyNotesTitle;
    public TilesCallback tilesCallback;
    public com.google.android.gms.common.f_2 preferences;
    /**
     * Both bubbles are looked up only in onResume; thirdBubble stays null unless the third bubble
     * was shown, which is why onResume checks it before hiding it.
     */
    public ConstraintLayout firstBubble;
    public ConstraintLayout thirdBubble;
    public int viewTrackingIndex;
    public TilesHost tilesHost;
    public BackPressCallback backPressedCallback;
    public DrinkAdapter drinkAdapter;
    /**
     * Cleared in onDestroy together with the other fragment-long references, so the database work
     * here belongs between onCreate and onDestroy.
     */
    public DatabaseController dayDatabase;
    public Day day;
    /**
     * Key into DayMealsViewModel.liveDataByIndex and mealsByIndex, and the index passed to
     * RemoveMealTask and RefreshMealTask, so each day fragment touches only its own cache entry.
     */
    public int dayIndex;
    public MealTrackerBinding binding;
    public DayMealsViewModel mealsViewModel;
    public DrinksViewModel drinksViewModel;
    /**
     * The Day's own items list after sortItems, not a copy; onCreateView walks it to load each
     * slot's meals.
     */
    public ArrayList mealIds;
    public MealViewModel mealViewModel;
    /**
     * Slot id to the meal list returned by dayDatabase.loadAll for that slot; bindMealTiles pairs
     * its sorted keys with categories and removeMeal edits the lists in place.
     */
    public ConcurrentHashMap mealsById;
    /**
     * Its executor runs the drink inserts and deletes started from spreadDrinks.
     */
    public MultipartBuilder executorHolder;
    public long dateMillis;
    /**
     * dateString is the same day as dateMillis, written by Joda LocalDate in the default zone in
     * year-month-day form; it is the drink_date value for the drinks query and for new DrinkEntry
     * rows.
     */
    public String dateString;
    public CustomEditText dailyNotesEditText;
    /**
     * This day's DailyLog with the water count and note; null until something sets it, and read by
     * saveWaterCount, setTrackingMode and onNotesFocusChanged.
     */
    public DailyLog mealConfig;
    public TextView waterIntakeTitle;
    public TextView drinkTrackerTitle;
    public ImageButton drinkTrackerSwitch;
    public ImageButton waterTrackerSwitch;
    public ScrollView tilesScrollView;
    public View chatView;
    public RecyclerView waterRecyclerView;
    public ImageButton addWaterButton;
    public ImageButton deleteWaterButton;
    public ImageButton addDrinkButton;
    public ImageButton deleteDrinkButton;
    /**
     * notesEditing follows the notes field focus and is read with notesSaving in loadDailyLog:
     * while either is true the load is never told to skip its update.
     */
    public boolean notesEditing = false;
    public boolean notesSaving = false;
    public int pendingTrackingMode = 0;
    /**
     * Set in onDestroyView and not reset in this class, so a loadDailyLog call after that passes
     * skipUpdate true unless notes are being edited or saved.
     */
    public boolean destroyed = false;

    // Maps a meal category to its tile in the layout; unknown categories fall back to breakfast.
    public static ActionPanelBinding getTileBinding(MealCategory category, MealTrackerBinding tilesBinding) {
        // Example: ordinal 3 fails the first three tests and returns fourthDayTile; any ordinal
        // above 5 falls to the last branch and gets the same tile as ordinal 0.
        int ordinal = category.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            if (ordinal != 5) {
                                return tilesBinding.firstDayTile;
                            }
                            return tilesBinding.sixthDayTile;
                        }
                        return tilesBinding.fifthDayTile;
                    }
                    return tilesBinding.fourthDayTile;
                }
                return tilesBinding.thirdDayTile;
            }
            return tilesBinding.secondDayTile;
        }
        return tilesBinding.firstDayTile;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // The arguments must carry 'date', 'day' and 'index'; the date fills dateMillis here and
        // dateString on the next line.
        long date = dateMillis = getArguments().getLong("date");
        DateFormat format = DateUtils2.dateFormat;
        dateString = new LocalDate(date, DateTimeZone.getDefault()).toString();
        this.day = (Day) getArguments().getParcelable("day");
        dayIndex = getArguments().getInt("index");
        // Scoped to the activity, so all day fragments of that activity share one
        // DayMealsViewModel and are told apart by dayIndex.
        this.mealsViewModel = (DayMealsViewModel) new ViewModelProvider(requireActivity()).get(DayMealsViewModel.class);
        dayDatabase = DatabaseController.getInstance(requireActivity());
        Day currentDay = this.day;
        // Sorting before mealIds takes the list fixes the slot order that onCreateView loads in;
        // bindMealTiles later sorts the ids again from the map keys.
        currentDay.sortItems();
        mealIds = currentDay.items;
        mealsById = new ConcurrentHashMap<>();
        executorHolder = ShyeApplication.getContainer();
        // Prefer a view model shared with the parent; fall back to one owned by this fragment.
        try {
            mealViewModel = (MealViewModel) new ViewModelProvider(getParentFragment()).get(MealViewModel.class);
        } catch (Exception e) {
            mealViewModel = (MealViewModel) new ViewModelProvider(this).get(MealViewModel.class);
        }
        new WebpSupport(getActivity());
        // Created enabled; onDestroyView disables and removes it.
        backPressedCallback = new BackPressCallback(this, true, 6);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        MealTrackerBinding tilesBinding = (MealTrackerBinding) DataBindingUtil.bind(inflater.inflate(R.layout.fragment_meal_tiles, group, false));
        binding = tilesBinding;
        View root = tilesBinding.getRoot();
        // The binding, and later each tile, gets the view lifecycle owner so LiveData-backed meals
        // update the views only while the view exists.
        tilesBinding.setLifecycleOwner(getViewLifecycleOwner());
        // Meals are loaded for every slot before bindMealTiles runs, because bindMealTiles reads
        // them from mealsById and needs one key per category.
        Iterator iterator = mealIds.iterator();
        while (iterator.hasNext()) {
            long slotId = (Long) iterator.next();
            this.mealsById.put(slotId, this.dayDatabase.loadAll(slotId));
        }
        bindMealTiles(binding);
        preferences = com.google.android.gms.common.f_2.b(getActivity());
        ConstraintLayout layout = (ConstraintLayout) root.findViewById(R.id.constraint1);
        // navigationDepth is used as a height; when it is 0 the size is taken later from the
        // laid-out scroll view.
        int height = ((BaseActivity) getActivity()).navigationDepth;
        (tilesScrollView = (ScrollView) root.findViewById(R.id.dayTiles_scroll_view)).setOnTouchListener(new SearchTouchListener(3, this));
        // A known height is applied as LinearLayout params, with width -1 meaning MATCH_PARENT.
        if (height != 0) {
            layout.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        } else {
            // Height is not known yet; size the layout once the scroll view has been laid out.
            ViewTreeObserver viewTreeObserver = tilesScrollView.getViewTreeObserver();
            ImageView imageView = (ImageView) root.findViewById(R.id.imageView);
            viewTreeObserver.addOnGlobalLayoutListener(new LayoutSizeListener(this, imageView, layout));
        }
        // The parsed mode minus one decides the tracker: 0 shows drinks unless AppSettings prefers
        // water, in which case WATER_TRACKER is stored and water is shown; 1 shows water; 2 shows
        // the empty tracker; any other value leaves the tracker areas as the layout has them.
        int mode = SharedHelpers.INSTANCE.parseTrackingMode(preferences.k("tracking_mode", "WATER_TRACKER")) - 1;
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    showEmptyTracker(root);
                }
            } else {
                showWaterTracker(root);
            }
        } else if (AppSettings.prefersWaterTracker()) {
            preferences.w("tracking_mode", "WATER_TRACKER");
            showWaterTracker(root);
        } else {
            showDrinkTracker(root);
        }
        dailyNotesTitle = (TextView) root.findViewById(R.id.daily_notes_title);
        this.dailyNotesEditText = (CustomEditText) root.findViewById(R.id.daily_notes_editText);
        waterIntakeTitle = (TextView) root.findViewById(R.id.water_intake_title);
        if (!AccessChecks.hasFullAccess(getContext())) {
            // Without full access the notes field is read-only and greyed out.
            this.dailyNotesEditText.setFocusable(false);
            this.dailyNotesEditText.setFocusableInTouchMode(false);
            this.dailyNotesEditText.setOnClickListener(new CoachClickListener(this, 7));
            this.dailyNotesEditText.setHint(R.string.daily_notes_hint_for_losers);
            this.dailyNotesEditText.setTextColor(getResourcesCompat().getColor(R.color.ShyeDarkGrey));
            this.dailyNotesEditText.setHintTextColor(getResourcesCompat().getColor(R.color.ShyeDarkGrey));
            dailyNotesTitle.setTextColor(getResourcesCompat().getColor(R.color.ShyeLightGray));
            waterIntakeTitle.setTextColor(getResourcesCompat().getColor(R.color.ShyeLightGray));
        }
        // With full access the daily log load is started before the notes listeners go on;
        // CoachClickListener gets kind 6 here and kind 7 in the restricted branch above.
        if (AccessChecks.hasFullAccess(root.getContext())) {
            loadDailyLog();
            this.dailyNotesEditText.setOnClickListener(new CoachClickListener(this, 6));
            this.dailyNotesEditText.setCustomEdit(new CoachPresenterCallback(this, 1));
            this.dailyNotesEditText.setOnEditorActionListener(new EditorActionHandler(this, 1));
            this.dailyNotesEditText.setOnFocusChangeListener(new NotesFocusListener(2, this));
            this.dailyNotesEditText.setOnTouchListener(new PerformClickTouchListener(5));
        }
        // The preferences field is fetched again here; bubble01 is shown only when this check
        // fails, the opposite of the onResume branch that hides it.
        if (!(preferences = com.google.android.gms.common.f_2.b(getActivity())).d()) {
            View bubble = (ConstraintLayout) root.findViewById(R.id.bubble01);
            bubble.setOnClickListener(new androidx.appcompat.widget.ScreenClickListener(this, 9, bubble));
            bubble.setVisibility(View.VISIBLE);
        }
        chatView = root.findViewById(R.id.chat_view);
        DayMealsViewModel viewModel = this.mealsViewModel;
        int index = this.dayIndex;
        Day currentDay = this.day;
        // The cache entry for this day index is built only once per DayMealsViewModel: one
        // MealSlot per sorted item id, each with an empty meal list, stored in mealsByIndex and as
        // the first value of a new MutableLiveData.
        ConcurrentHashMap liveDataByIndex = viewModel.liveDataByIndex;
        if (!liveDataByIndex.containsKey(index)) {
            ArrayList slots = new ArrayList<>();
            currentDay.sortItems();
            for (Long id : (ArrayList<Long>) currentDay.items) {
                long slotId = id;
                slots.add(new MealSlot(slotId, new ArrayList<>()));
            }
            viewModel.mealsByIndex.put(index, slots);
            MutableLiveData data = new MutableLiveData();
            data.setValue(slots);
            liveDataByIndex.put(index, data);
        }
        ((LiveData) liveDataByIndex.get(index)).observe(getViewLifecycleOwner(), new DrinkListObserver(this, 0));
        ArrayList reminders = ReminderStore.reminders;
        // Registration happens under the ReminderStore class lock; onDestroyView removes it under
        // the same lock, together with the MainActivity.scrollableFragments entry added below.
        synchronized (ReminderStore.class) {
            ReminderStore.listeners.add(this);
        }
        MainActivity.scrollableFragments.add(this);
        return root;
    }

    @Override
    public final void onDestroy() {
        // Runs after onDestroyView and clears the references kept for the whole fragment life;
        // view-only ones such as binding and the water list are cleared in onDestroyView.
        dayDatabase = null;
        day = null;
        mealConfig = null;
        dailyNotesTitle = null;
        dailyNotesEditText = null;
        waterIntakeTitle = null;
        addWaterButton = null;
        deleteWaterButton = null;
        tilesScrollView = null;
        tilesCallback = null;
        preferences = null;
        firstBubble = null;
        thirdBubble = null;
        drinkAdapter = null;
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // destroyed feeds loadDailyLog's skipUpdate, and clearing binding turns onUpdate into a
        // no-op.
        destroyed = true;
        binding = null;
        ArrayList reminders = ReminderStore.reminders;
        synchronized (ReminderStore.class) {
            ReminderStore.listeners.remove(this);
        }
        MainActivity.scrollableFragments.remove(this);
        // The callback is disabled before removal and the field nulled, so a second pass through
        // here skips this block.
        OnBackPressedCallback callback = backPressedCallback;
        if (callback != null) {
            callback.setEnabled(false);
            backPressedCallback.remove();
            backPressedCallback = null;
        }
        // The adapter's count is set to 0 and redrawn before the list lets go of it.
        WaterAdapter adapter = waterAdapter;
        if (adapter != null) {
            adapter.setWaterCount(0);
            waterAdapter.notifyDataSetChanged();
            waterAdapter = null;
        }
        RecyclerView recyclerView = this.waterRecyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            this.waterRecyclerView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tutorial bubbles: hide the first one and show the third until it has been dismissed.
        if ((preferences = com.google.android.gms.common.f_2.b(getActivity())).d()) {
            (firstBubble = (ConstraintLayout) getView().findViewById(R.id.bubble01)).setOnClickListener(new HideViewClickListener(this, 0));
            firstBubble.setVisibility(View.GONE);
            if (!preferences.c("tutorial.done.bubble03", false)) {
                (thirdBubble = (ConstraintLayout) getView().findViewById(R.id.bubble03)).setOnClickListener(new HideViewClickListener(this, 1));
                thirdBubble.setVisibility(View.VISIBLE);
            }
        }
        // Checked outside the first branch as well, so a third bubble shown on an earlier resume
        // is hidden once its tutorial flag is set; thirdBubble is null when it was never shown.
        if (preferences.c("tutorial.done.bubble03", false)) {
            View view = thirdBubble;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // chat_view starts hidden on every newly created view.
        view.findViewById(R.id.chat_view).setVisibility(View.GONE);
    }

    @Override
    public final void onDisabled() {}

    @Override
    public final void onEnabled() {}

    @Override
    public final void onUpdate() {
        // binding is null between onDestroyView and the next onCreateView, so updates arriving
        // then do nothing.
        MealTrackerBinding tilesBinding = this.binding;
        if (tilesBinding != null) {
            bindMealTiles(tilesBinding);
        }
    }

    public final void bindMealTiles(MealTrackerBinding tilesBinding) {
        // Slot ids are paired with categories by rank: after the ascending sort the i-th smallest
        // id belongs to the category with ordinal i, e.g. ids 42, 17, 30 give 17 to ordinal 0, 30
        // to ordinal 1 and 42 to ordinal 2. slotIds needs at least one id per MealCategory value.
        Set set = ((AbstractMap) this.mealsById).keySet();
        ArrayList slotIds = new ArrayList<>(set);
        Collections.sort(slotIds);
        MealCategory[] categories = MealCategory.values();
        int index = 0;
        for (MealCategory category : categories) {
            long slotId = (Long) slotIds.get(index);
            ActionPanelBinding tile = getTileBinding(category, tilesBinding);
            String name = getCategoryName(category);
            // A non-empty custom text from ReminderStore replaces the default category name.
            String customName = ReminderStore.getTextSetting(ShyeApplication.instance, category);
            if (customName != null && !customName.isEmpty()) {
                name = customName;
            }
            String time = DateUtils2.formatTimeString(ReminderStore.getTimeString(getActivity(), category));
            EmptyMealState state = new EmptyMealState(time, name);
            // Each pass builds a fresh handler carrying this pass's category and slot id, so a
            // tile's clicks act on the slot paired with it here.
            MealTileHandler handler = new MealTileHandler(dayDatabase, this, getActivity());
            handler.category = category;
            handler.slotId = slotId;
            // The handler is written straight into the field; dirty bit 8,
            // notifyPropertyChanged(2) and invalidateAll make the binding read it again at
            // executePendingBindings below.
            TodayMealBinding tileImpl = (TodayMealBinding) tile;
            tileImpl.handler = handler;
            synchronized (tileImpl) {
                tileImpl.dirtyFlags |= 8L;
            }
            tileImpl.notifyPropertyChanged(2);
            tileImpl.invalidateAll();
            state.missed = false;
            state.disabled = false;
            tile.setLifecycleOwner(getViewLifecycleOwner());
            // Only the first two meals of a slot reach the tile; each is added to mealViewModel
            // first so getMealLiveData can hand back its LiveData.
            List meals = (List) this.mealsById.get(slotId);
            if (meals != null && !meals.isEmpty()) {
                Meal2 firstMeal = (Meal2) meals.get(0);
                mealViewModel.addMeal(firstMeal);
                tile.setMeal(mealViewModel.getMealLiveData(firstMeal));
                if (meals.size() > 1) {
                    Meal2 secondMeal = (Meal2) meals.get(1);
                    mealViewModel.addMeal(secondMeal);
                    tile.setSecondMeal(mealViewModel.getMealLiveData(secondMeal));
                }
            } else {
                // An empty slot is marked missed if its time has passed today, or if the day lies in the past.
                long offset = ReminderStore.getTimeMillis(getActivity(), category);
                // The offset is added to today's start: for an 8:00 reminder and a current time of
                // 9:30, start plus 8 hours is before now, so timePassed is 1; future is 1 only
                // when dateMillis lies after 23:59:59.999 today.
                int timePassed = DateUtils2.startOfDayMillis(DateUtils2.currentTimeMillis()) + offset < DateUtils2.currentTimeMillis() ? 1 : 0;
                boolean today = DateUtils2.isToday(dateMillis);
                int future = dateMillis > DateUtils2.withTimeOfDay(23, 59, 59, 999, DateUtils2.currentTimeMillis()) ? 1 : 0;
                if (today && timePassed != 0 || !today && future == 0) {
                    state.status = getString(R.string.missed).toUpperCase();
                    state.missed = true;
                }
                // Disabled is checked after missed, so its text wins while state.missed may still
                // be true.
                if (!ReminderStore.isEnabled(getActivity(), category)) {
                    state.status = getString(R.string.disabled);
                    state.disabled = true;
                }
                tile.setEmptyState(state);
            }
            // Applies handler, meals and empty state to the views now instead of on the next
            // frame.
            tile.executePendingBindings();
            index++;
        }
    }

    public final String getCategoryName(MealCategory category) {
        // Ordinals 0 to 5 map to breakfast, morning snack, lunch, afternoon snack, dinner and
        // evening snack strings; any other ordinal gives an empty name, which a custom
        // ReminderStore text can still replace.
        int ordinal = category.ordinal();
        return ordinal != 0
                ? ordinal != 1
                ? ordinal != 2
                ? ordinal != 3 ? ordinal != 4 ? ordinal != 5 ? "" : getString(R.string.snack_evening) : getString(R.string.dinner)
                : getString(R.string.snack_afternoon) : getString(R.string.lunch) : getString(R.string.snack_morning) : getString(R.string.breakfast);
    }

    public final void loadDailyLog() {
        long date = this.dateMillis;
        // Year, month and day are taken from dateMillis in the default zone.
        LocalDate localDate = new LocalDate(date);
        int year = localDate.getYear();
        int month = localDate.getMonthOfYear();
        int dayOfMonth = localDate.getDayOfMonth();
        boolean viewDestroyed = destroyed;
        // skipUpdate is false while notes are being edited or saved and otherwise equals
        // destroyed; e.g. a load after onDestroyView with the field unfocused passes true.
        boolean skipUpdate = !notesEditing && !notesSaving ? viewDestroyed : false;
        MultipartBuilder appExecutors = ShyeApplication.getContainer();
        // The DataLoadRunnable goes to the container's executor together with the container
        // itself, rather than running inside this call.
        appExecutors.executor.execute(new DataLoadRunnable(this, skipUpdate, dayOfMonth, month, year, appExecutors));
    }

    public final void setDeleteWaterEnabled(boolean enabled) {
        // The water buttons exist only after showWaterTracker has run, hence the null check;
        // enabled, clickable and focusable are switched together.
        View button = this.deleteWaterButton;
        if (button != null) {
            button.setEnabled(enabled);
            this.deleteWaterButton.setClickable(enabled);
            this.deleteWaterButton.setFocusable(enabled);
        }
    }

    public final void removeMeal(long mealId, long slotId, MealCategory category) {
        // Needs a live binding; the tile is found by category exactly as bindMealTiles placed it.
        ActionPanelBinding tile = getTileBinding(category, binding);
        LiveData firstData = tile.meal;
        LiveData secondData = tile.secondMeal;
        // Three cases: the first meal matches and there is no second, so the tile is cleared; the
        // first matches and a second exists, so the second moves up; otherwise the second position
        // is cleared, which covers removing the second meal.
        if (firstData != null) {
            Meal2 firstMeal = (Meal2) firstData.getValue();
            if (firstMeal.getId() == mealId && secondData == null) {
                tile.setMeal(null);
            } else if (secondData != null && firstMeal.getId() == mealId) {
                Meal2 secondMeal = (Meal2) secondData.getValue();
                tile.setMeal(this.mealViewModel.getMealLiveData(secondMeal));
                tile.setSecondMeal(null);
            } else {
                tile.setSecondMeal(null);
            }
        }
        // A tile left without a meal gets the same empty state bindMealTiles builds, missed and
        // disabled included.
        LiveData currentData = tile.meal;
        int index = 0;
        if (currentData == null) {
            String name = getCategoryName(category);
            String customName = ReminderStore.getTextSetting(ShyeApplication.instance, category);
            String title = customName != null && !customName.isEmpty() ? customName : name;
            String time = DateUtils2.formatTimeString(ReminderStore.getTimeString(getActivity(), category));
            EmptyMealState state = new EmptyMealState(time, title);
            long offset = ReminderStore.getTimeMillis(getActivity(), category);
            int timePassed = DateUtils2.startOfDayMillis(DateUtils2.currentTimeMillis()) + offset < DateUtils2.currentTimeMillis() ? 1 : 0;
            boolean today = DateUtils2.isToday(dateMillis);
            int future = dateMillis > DateUtils2.withTimeOfDay(23, 59, 59, 999, DateUtils2.currentTimeMillis()) ? 1 : 0;
            state.missed = false;
            state.disabled = false;
            if (today && timePassed != 0 || !today && future == 0) {
                state.status = getString(R.string.missed).toUpperCase();
                state.missed = true;
            }
            if (!ReminderStore.isEnabled(getActivity(), category)) {
                state.status = getString(R.string.disabled);
                state.disabled = true;
            }
            tile.setEmptyState(state);
        }
        // The removed meal is also taken out of the cached slot list so a later bindMealTiles does
        // not show it again.
        List meals = (List) this.mealsById.get(slotId);
        if (meals != null && !meals.isEmpty()) {
            for (; index < meals.size(); index++) {
                Meal2 meal = (Meal2) meals.get(index);
                if (meal != null && meal.getId() == mealId) {
                    meals.remove(meal);
                }
            }
        }
        ConcurrentHashMap mealsMap = this.mealsById;
        mealsMap.remove(mealsMap.get(Long.valueOf(slotId)));
        this.mealsById.put(slotId, meals);
        MealViewModel viewModel = this.mealViewModel;
        ArrayList liveMeals = viewModel.liveMeals;
        // Matching LiveData entries are collected first and removed after the loop, because
        // removing from liveMeals while its iterator runs would make the iterator fail.
        Iterator iterator = liveMeals.iterator();
        ArrayList removed = new ArrayList<>();
        if (liveMeals != null) {
            while (iterator.hasNext()) {
                LiveData data = (MutableLiveData) iterator.next();
                if (((Meal2) data.getValue()).getId() == mealId) {
                    removed.add(data);
                }
            }
        }
        for (MutableLiveData data : (ArrayList<MutableLiveData>) removed) {
            viewModel.liveMeals.remove(data);
        }
        DayMealsViewModel dayModel = this.mealsViewModel;
        int dayPosition = this.dayIndex;
        if (dayModel.liveDataByIndex.get(dayPosition) == null) {
            System.out.println("No data!");
        }
        // The database removal for this day index runs on the view model's executor after the
        // views are already updated; the 'No data!' line only prints, and the task is queued
        // either way.
        dayModel.executors.executor.execute(new RemoveMealTask(dayModel, dayPosition, slotId, mealId));
    }

    public final void updateDrinkButtons() {
        DrinkAdapter adapter = drinkAdapter;
        if (adapter != null) {
            // The grid has six columns, so 6 drinks is one row and 18 is three: at 6 only delete
            // is turned off, at 18 only add, and any other count turns both on. At 6 or 18 the
            // other button keeps its previous state.
            int count = adapter.getItemCount();
            if (count != 6) {
                if (count != 18) {
                    View addButton = this.addDrinkButton;
                    if (addButton != null && this.deleteDrinkButton != null) {
                        addButton.setEnabled(true);
                        this.addDrinkButton.setClickable(true);
                        this.addDrinkButton.setFocusable(true);
                        this.deleteDrinkButton.setEnabled(true);
                        this.deleteDrinkButton.setClickable(true);
                        this.deleteDrinkButton.setFocusable(true);
                    }
                } else {
                    View addButton = this.addDrinkButton;
                    if (addButton != null) {
                        addButton.setEnabled(false);
                        this.addDrinkButton.setClickable(false);
                        this.addDrinkButton.setFocusable(false);
                    }
                }
            } else {
                View deleteButton = this.deleteDrinkButton;
                if (deleteButton != null) {
                    deleteButton.setEnabled(false);
                    this.deleteDrinkButton.setClickable(false);
                    this.deleteDrinkButton.setFocusable(false);
                }
            }
        }
    }

    public final void setAddWaterEnabled(boolean enabled) {
        View button = this.addWaterButton;
        if (button != null) {
            button.setEnabled(enabled);
            this.addWaterButton.setClickable(enabled);
            this.addWaterButton.setFocusable(enabled);
        }
    }

    public final void saveWaterCount(int count) {
        // mealConfig is checked again after loadDailyLog, and the count is saved only if it is set
        // by then.
        if (this.mealConfig == null) {
            loadDailyLog();
        }
        DailyLog log = this.mealConfig;
        if (log != null) {
            Integer integer = count;
            if (integer != null) {
                log.water = integer;
            }
            dayDatabase.saveAsync(this.mealConfig);
        }
        // The offer shows at most once per due flag, since the flag is set to false right after
        // showing it.
        if (AccessChecks.isOfferEnabled(getContext()) && AccessChecks.isOfferDue(getContext())) {
            MainActivity activity = (MainActivity) getActivity();
            Fragment dialog = new OneHourOfferFragment();
            dialog.setArguments(new Bundle());
            activity.showFragment(dialog);
            AccessChecks.setOfferDue(getContext(), false);
        }
    }

    public final void showDrinkTracker(View view) {
        // Only one of the three tracker areas stays visible; the other two are hidden first.
        view.findViewById(R.id.water_tracker_area).setVisibility(View.GONE);
        View drinkArea = view.findViewById(R.id.drink_tracker_area);
        view.findViewById(R.id.empty_tracker_area).setVisibility(View.GONE);
        drinkTrackerTitle = (TextView) view.findViewById(R.id.drink_tracker_title);
        this.addDrinkButton = (ImageButton) view.findViewById(R.id.drink_tracker_addRow);
        this.deleteDrinkButton = (ImageButton) view.findViewById(R.id.drink_tracker_deleteRow);
        waterTrackerSwitch = (ImageButton) view.findViewById(R.id.water_tracker_switch);
        RecyclerView drinkRecyclerView = (RecyclerView) view.findViewById(R.id.drink_tracker_recyclerView);
        drinkArea.setVisibility(View.VISIBLE);
        if (!AccessChecks.hasFullAccess(view.getContext())) {
            // Without full access show a disabled row of empty drinks.
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.drink_tracker_recyclerView);
            DrinkType type = DrinkType.EMPTY;
            // nCopies repeats one DrinkEntry instance six times, copied into a mutable list;
            // drinkAdapter and drinksViewModel stay unset in this branch, so updateDrinkButtons
            // and spreadDrinks skip this list.
            List emptyDrinks = Collections.nCopies(6, new DrinkEntry(type));
            ArrayList drinks = new ArrayList<>(emptyDrinks);
            CoachPresenterCallback callback = new CoachPresenterCallback(this, 2);
            recyclerView.setAdapter(new DrinkAdapter(callback, this, drinks));
            view.getContext();
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 6));
            drinkTrackerTitle.setTextColor(getResourcesCompat().getColor(R.color.ShyeLightGray));
            View addButton = this.addDrinkButton;
            if (addButton != null) {
                addButton.setEnabled(false);
                this.addDrinkButton.setClickable(false);
            }
            View deleteButton = this.deleteDrinkButton;
            if (deleteButton != null) {
                deleteButton.setEnabled(false);
                this.deleteDrinkButton.setClickable(false);
            }
            return;
        }
        // This drinks view model is scoped to the fragment, not the activity.
        DrinksViewModel viewModel = drinksViewModel = (DrinksViewModel) new ViewModelProvider(this).get(DrinksViewModel.class);
        String date = this.dateString;
        ScopedCollector dao = viewModel.repository.dao;
        // Selects this day's drinks by drink_date; a null dateString binds SQL NULL, which matches
        // no row because = NULL is never true. The invalidation tracker's LiveData reruns the
        // query whenever the drinks table changes, and DrinkListObserver kind 1 receives each
        // result while the view lives.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM drinks WHERE drink_date = ?", 1);
        if (date == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, date);
        }
        ((RoomDatabase) dao.source).getInvalidationTracker().createLiveData(new String[]{"drinks"}, false, new QueryCallable(dao, 6, query)).observe(getViewLifecycleOwner(), new DrinkListObserver(this, 1));
        waterTrackerSwitch.setOnClickListener(new CoachClickListener(this, 0));
        this.addDrinkButton.setOnClickListener(new CoachClickListener(this, 1));
        this.deleteDrinkButton.setOnClickListener(new CoachClickListener(this, 2));
        ArrayList drinks = new ArrayList<>();
        CoachPresenterCallback callback = new CoachPresenterCallback(this, 0);
        // The adapter starts with an empty list and is kept in drinkAdapter for updateDrinkButtons
        // and spreadDrinks.
        drinkRecyclerView.setAdapter(drinkAdapter = new DrinkAdapter(callback, this, drinks));
        view.getContext();
        drinkRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 6));
    }

    public final void showEmptyTracker(View view) {
        View drinkArea = view.findViewById(R.id.drink_tracker_area);
        View waterArea = view.findViewById(R.id.water_tracker_area);
        drinkArea.setVisibility(View.GONE);
        waterArea.setVisibility(View.GONE);
        View emptyArea = view.findViewById(R.id.empty_tracker_area);
        emptyArea.setVisibility(View.VISIBLE);
        // The empty area offers only its switch, wired as CoachClickListener kind 3.
        emptyArea.findViewById(R.id.empty_tracker_switch).setOnClickListener(new CoachClickListener(this, 3));
    }

    public final void showWaterTracker(View view) {
        view.findViewById(R.id.drink_tracker_area).setVisibility(View.GONE);
        View waterArea = view.findViewById(R.id.water_tracker_area);
        view.findViewById(R.id.empty_tracker_area).setVisibility(View.GONE);
        this.waterRecyclerView = (RecyclerView) view.findViewById(R.id.water_tracker_recyclerView);
        this.deleteWaterButton = (ImageButton) view.findViewById(R.id.water_tracker_deleteRow);
        this.addWaterButton = (ImageButton) view.findViewById(R.id.water_tracker_addRow);
        drinkTrackerSwitch = (ImageButton) view.findViewById(R.id.drink_tracker_switch);
        waterArea.setVisibility(View.VISIBLE);
        // The switch to the drink tracker is wired in both access cases.
        drinkTrackerSwitch.setOnClickListener(new ViewClickListener(this, 5, view));
        if (AccessChecks.hasFullAccess(view.getContext())) {
            Integer integer = waterGoalMl;
            view.getContext();
            WaterAdapter adapter = waterAdapter = new WaterAdapter(integer, this);
            this.waterRecyclerView.setAdapter(adapter);
            RecyclerView recyclerView = this.waterRecyclerView;
            view.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false));
            // Row buttons depend on how many water rows are shown (one to three).
            if (waterAdapter.getItemCount() == 3) {
                setDeleteWaterEnabled(true);
                setAddWaterEnabled(false);
            } else if (waterAdapter.getItemCount() > 1 && waterAdapter.getItemCount() < 3) {
                setDeleteWaterEnabled(true);
                setAddWaterEnabled(true);
            } else if (waterAdapter.getItemCount() == 1) {
                setDeleteWaterEnabled(false);
                setAddWaterEnabled(true);
            }
            this.addWaterButton.setOnClickListener(new CoachClickListener(this, 4));
            this.deleteWaterButton.setOnClickListener(new CoachClickListener(this, 5));
        } else {
            // Restricted: a zero-goal adapter, a click listener on the list itself with kind 8,
            // and both row buttons disabled and made unclickable.
            RecyclerView recyclerView = this.waterRecyclerView;
            if (recyclerView != null) {
                Integer integer = 0;
                getContext();
                recyclerView.setAdapter(new WaterAdapter(integer, this));
                RecyclerView waterList = this.waterRecyclerView;
                getContext();
                waterList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
                this.waterRecyclerView.setOnClickListener(new CoachClickListener(this, 8));
            }
            View addButton = this.addWaterButton;
            if (addButton != null) {
                addButton.setEnabled(false);
                this.addWaterButton.setClickable(false);
            }
            View deleteButton = this.deleteWaterButton;
            if (deleteButton != null) {
                deleteButton.setEnabled(false);
                this.deleteWaterButton.setClickable(false);
            }
        }
    }

    public final void setTrackingMode(int mode) {
        // The new mode is stored before switching, so the next onCreateView opens the same
        // tracker; values map as in onCreateView, with 1 drinks, 2 water and 3 empty.
        preferences.w("tracking_mode", SharedHelpers.INSTANCE.trackingModeName(mode));
        View root = binding.getRoot();
        if (mode == 0) {
            throw null;
        }
        int ordinal = mode - 1;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    showEmptyTracker(root);
                }
            } else {
                // Re-shown water rows take their count from the daily log when one is loaded and
                // has a water value.
                showWaterTracker(root);
                DailyLog log = this.mealConfig;
                if (log != null) {
                    Integer integer = log.getWater();
                    if (integer != null) {
                        waterAdapter.setWaterCount(integer);
                    }
                }
            }
        } else {
            showDrinkTracker(root);
        }
    }

    public final synchronized void refreshMeal(long mealId) {
        // Synchronized on the fragment; the refresh for this day index is queued on the view
        // model's executor, and nothing happens when mealsViewModel is null.
        DayMealsViewModel viewModel = this.mealsViewModel;
        if (viewModel != null) {
            int index = this.dayIndex;
            if (viewModel.liveDataByIndex.get(index) == null) {
                System.out.println("No data!");
            }
            viewModel.executors.executor.execute(new RefreshMealTask(viewModel, index, mealId));
        }
    }

    private android.content.res.Resources getResourcesCompat() {
        return getResources();
    }

    /**
     * Water rows changed (CoachClickListener adds or deletes one): the row buttons follow the row
     * count, one to three, as in showWaterTracker.
     */
    public final void showTrackingDialog(int rowCount) {
        // Example: 2 rows enable both buttons, while 0 or more than 3 rows leave them as they
        // were.
        if (rowCount == 3) {
            setDeleteWaterEnabled(true);
            setAddWaterEnabled(false);
        } else if (rowCount > 1 && rowCount < 3) {
            setDeleteWaterEnabled(true);
            setAddWaterEnabled(true);
        } else if (rowCount == 1) {
            setDeleteWaterEnabled(false);
            setAddWaterEnabled(true);
        }
    }

    /**
     * A tap on a drink glass opens the drink picker; the picked drink is stored at that glass's
     * position for this day, replacing a stored one, and an empty pick only removes it. The drinks
     * query observed in showDrinkTracker refreshes the row.
     */
    @Override
    public final void spreadDrinks(DrinkIconViewHolder holder) {
        final int position = holder.getAdapterPosition();
        // getAdapterPosition is negative (RecyclerView.NO_POSITION) for a holder that is not
        // bound, and drinksViewModel is null in the restricted tracker, so such taps do nothing.
        if (position < 0 || drinksViewModel == null) {
            return;
        }
        final DrinkEntry current = (DrinkEntry) drinkAdapter.items.get(position);
        DrinkPickerDialogFragment picker = new DrinkPickerDialogFragment();
        picker.drinkPickListener = picked -> {
            DrinkRepository repository = drinksViewModel.repository;
            Executor executor = (Executor) executorHolder.executor;
            // A non-zero id means the glass already holds a stored row, which is removed with task
            // kind 1 before any new entry is inserted with kind 0.
            if (current.id != 0) {
                executor.execute(new DatabaseTask(repository, current, 1));
            }
            if (picked.type != DrinkType.EMPTY) {
                DrinkEntry entry = new DrinkEntry(picked.type);
                entry.date = dateString;
                // The new entry carries this day's dateString and the tapped position, so the
                // drink_date query returns it on its next run.
                entry.position = position;
                executor.execute(new DatabaseTask(repository, entry, 0));
            }
        };
        picker.show(getChildFragmentManager(), "drink_picker");
    }

    /**
     * Focus on the daily notes field (androidx.appcompat.widget.NotesFocusListener kind 2): editing while it has
     * focus; leaving the field stores the notes in this day's log, as the back key does in
     * EditorActionHandler.
     */
    public final void onNotesFocusChanged(boolean hasFocus) {
        notesEditing = hasFocus;
        // The notes are saved only when focus leaves and the field still exists; onDestroy sets it
        // to null.
        if (hasFocus || dailyNotesEditText == null) {
            return;
        }
        if (mealConfig == null) {
            loadDailyLog();
        }
        if (mealConfig != null) {
            mealConfig.note = dailyNotesEditText.getText().toString();
            dayDatabase.saveAsync(mealConfig);
        }
    }

    /**
     * Back while the notes field is open (BackPressCallback kind 6, registered by CoachClickListener
     * case 6): the field loses focus, the keyboard closes and the callback steps aside until the
     * next tap on the field.
     */
    public final void onNotesBackPressed() {
        if (dailyNotesEditText != null) {
            dailyNotesEditText.clearFocus();
        }
        ((BaseActivity) getActivity()).hideKeyboard();
        backPressedCallback.remove();
    }
}
