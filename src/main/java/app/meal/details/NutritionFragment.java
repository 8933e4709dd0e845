/*
 * Shows and edits the nutrition of one meal. onCreate loads the meal and its draft for the MEAL_ID
 * argument. onCreateView builds a pie of nutrient sectors, a drink picker, a heart rating and
 * first-run tutorials. Edits flow back through saveNutrition into the database and into the view
 * model's mealDraft LiveData. The draft in nutrition is the state that drink clicks, pie
 * callbacks, saving and the rating all read. onResume queues a timed inactivity tip with the
 * application, and onPause and showInactiveTipDialog remove that listener again.
 */
package app.meal.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.ScreenClickListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.f_2;

import app.camera.ModeObserver;
import app.handlers.ChangeFinishedHandler;
import meal.MealCode;
import meal.Meal2;
import meal.MealCategory;
import meal.MealDraft;
import app.nutrition.NutritionViewModel;
import app.pie.item.PieItem;
import app.screens.BaseFragment;
import app.share.AnchoredPositionCalculator;
import app.share.HideVisitor;
import app.share.TutorialManager;
import app.share.TutorialViewInfo;
import app.share.ViewTutorialState;
import app.sharing.SaveResultListener;
import app.sharing.TimestampedValue;
import app.util.DelayedTask;

import analytics.DateUtils2;
import analytics.MealSaveTask;
import analytics.ViewUtils;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.ReloadTask;
import fi.telretix.shye.view.HeartRatingIndicator;
import fi.telretix.shye.view.PieView;
import fi.seehowyoueat.coach.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Listens for clicks on the drink options and for save results; onSaveResult either hands the
 * saved values to a MealSaveTask or shows the assessment tip.
 */
public class NutritionFragment extends BaseFragment implements View.OnClickListener, SaveResultListener {
	/**
	 * Pie start rotation used until a saved instance state supplies NUTRITION_START.
	 */
	public static final int DEFAULT_START_ROTATION = (int) 0;

	public Meal2 meal;
	/**
	 * Draft holding the sector values, drink and status; it can be null, and the click, save and
	 * sector-update paths check for that before using it.
	 */
	public MealDraft nutrition;
	public PieView pieView;
    public PieItem proteinSector;
    public PieItem carbSector;
    public PieItem sugarSector;
    public PieItem fruitSector;
    public PieItem vegetableSector;
    public TutorialManager tutorialHelper;

    public HeartRatingIndicator heartRatingIndicator;
    public ViewGroup  drinksLayout;
	public ImageButton drinkSelectButton;
    /**
     * Set once the inactivity tip has been shown; it stops onResume from queueing the tip again
     * and stops the dialog from reappearing.
     */
    public boolean tipShown = false;
    public NutritionViewModel nutritionViewModel;
    public DatabaseController databaseController;
    public f_2 preferences;
    public long mealId;
    /**
     * Pie rotation carried across recreation: written in onSaveInstanceState and read back in
     * onCreateView.
     */
    public int pieStartRotation = DEFAULT_START_ROTATION;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = requireActivity();
        databaseController = DatabaseController.getInstance(activity);
        nutritionViewModel = new ViewModelProvider(this).get(NutritionViewModel.class);

        Bundle args = getArguments();
        // getLong returns 0 when MEAL_ID is missing from the arguments.
        mealId = args.getLong("MEAL_ID");
        args.getInt("MEAL_INDEX");
        // The draft reload below is keyed by this loaded meal's id, not by mealId itself.
        meal = databaseController.loadFirst(mealId);
        DatabaseController controller = databaseController;
        long id = meal.id;
        // runAndWait blocks until the ReloadTask has run, so controller.draft is read only after
        // the reload.
        controller.runAndWait(new ReloadTask(controller, id, 4));
        nutrition = controller.draft;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container or a loaded meal no view is built and the fragment shows nothing.
		if (container == null)
			return null;

        if (meal == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_nutrition, container, false);

        // Restores the rotation stored by onSaveInstanceState, or 0 if the bundle lacks it.
        if (savedInstanceState != null)
            pieStartRotation = savedInstanceState.getInt("NUTRITION_START", 0);

		ShyeApplication app = ShyeApplication.from(requireActivity());

        // The TutorialManager is created on first use and kept on the application, so later
        // fragments reuse the same instance.
        if (app.tutorialManager == null) {
            app.tutorialManager = new TutorialManager(app);
        }
        tutorialHelper = app.tutorialManager;
        preferences = f_2.b(requireActivity());

        // Wrap the content in an overlay host so tutorials can be drawn above it
        ViewParent parent = view.getParent();
        // All later view lookups and the returned view go through contentRoot, so tutorial
        // overlays and the content share one parent.
        ViewGroup contentRoot;
        if (TutorialManager.isOverlayHost(parent)) {
            contentRoot = (ViewGroup) parent;
        } else {
            contentRoot = new FrameLayout(view.getContext());
            contentRoot.setId(R.id.tutorial_overlay_host);
            contentRoot.setClickable(false);
            // The inflated view was not attached to container, so the new FrameLayout takes over
            // the view's layout params to sit in container as the view would, and the view is set
            // to fill the frame.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                contentRoot.setLayoutParams(layoutParams);
            }
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            contentRoot.addView(view);
        }

		heartRatingIndicator = contentRoot.findViewById(R.id.frag_nutrition_heart_rating);
		drinksLayout = contentRoot.findViewById(R.id.frag_nutrition_drinks_layout);
		drinkSelectButton = contentRoot.findViewById(R.id.frag_nutrition_drink_select);
		drinkSelectButton.setOnClickListener(new TutorialClickListener(this, 0));

		// Select drink tutorial
		boolean tutorialDone = preferences.c("tutorial.done.meal_drink",false);
		// Each tutorial is added only while its preference check reads false; the dp offsets are
		// converted to pixels for the current display.
		if (!tutorialDone) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            View tutorialHand = tutorialHelper.createHand(false);
            tutorialHelper.addTutorial(
                    contentRoot,
                    drinkSelectButton,
                    tutorialHand,
                    new AnchoredPositionCalculator(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -16, dm),
                            147)
                    );
		}

		setupDrinkOption(contentRoot, R.id.frag_nutrition_drink_sel_none, MealCode.NONE);
		setupDrinkOption(contentRoot, R.id.frag_nutrition_drink_sel_water, MealCode.WATER);
		setupDrinkOption(contentRoot, R.id.frag_nutrition_drink_sel_milk, MealCode.SKIMMED_MILK);
		setupDrinkOption(contentRoot, R.id.frag_nutrition_drink_sel_juice, MealCode.JUICE);
		setupDrinkOption(contentRoot, R.id.frag_nutrition_drink_sel_softdrink, MealCode.SOFT_DRINK);
		setupDrinkOption(contentRoot, R.id.frag_nutrition_drink_sel_alcohol, MealCode.ALCOHOL);


		// Heart rating indicator
		if (nutrition != null) {
            // A rating is set only for draft status 1 or 3; any other status, or no draft at all,
            // passes -1.
            if (nutrition.getStatus() == 1 ||
                    nutrition.getStatus() == 3) {
                heartRatingIndicator.setRating(nutrition.getRating(meal.category));
            } else {
                heartRatingIndicator.setRating(-1);
            }
        } else {
            heartRatingIndicator.setRating(-1);
        }

		// Pie view
		pieView = contentRoot.findViewById(R.id.frag_nutrition_pieview);
		// The range is set before any sector value is applied below.
		pieView.setValueRange(100);
		proteinSector = pieView.findSectorById(R.id.nutrition_sector_proteins);
		carbSector = pieView.findSectorById(R.id.nutrition_sector_carbons);
		sugarSector = pieView.findSectorById(R.id.nutrition_sector_sugar);
		fruitSector = pieView.findSectorById(R.id.nutrition_sector_fruits);
		vegetableSector = pieView.findSectorById(R.id.nutrition_sector_vegetables);

		// Begin the value update
		if (pieView.suppressRedraw) {
			throw new IllegalStateException("beginValueUpdate was already called!");
		}
		// Setting the flag by hand opens the value update; it stays true while drawables,
		// enablement and values change, and the check above throws if an update was already open.
		pieView.suppressRedraw = true;

        sugarSector.setDrawable(getResources().getDrawable(R.drawable.candy));
		fruitSector.setDrawable(getResources().getDrawable(R.drawable.fruits));
		vegetableSector.setDrawable(getResources().getDrawable(R.drawable.salad));

		// Categories whose name contains snack in any letter case, and BREAKFAST, get milk and
		// morning-carb icons with sugar and fruit on and vegetables off. Every other category gets
		// meat and carb icons with vegetables on and sugar and fruit off. Protein and carbs are
		// enabled in both branches.
		if (!(meal.category.name().toLowerCase().contains("snack")) && (meal.category != MealCategory.BREAKFAST)) {
			proteinSector.setDrawable(getResources().getDrawable(R.drawable.meat));
			carbSector.setDrawable(getResources().getDrawable(R.drawable.carbs));

			proteinSector.setEnabled(true);
			carbSector.setEnabled(true);
			sugarSector.setEnabled(false);
			fruitSector.setEnabled(false);
			vegetableSector.setEnabled(true);
		} else {
			proteinSector.setDrawable(getResources().getDrawable(R.drawable.milk_products));
			carbSector.setDrawable(getResources().getDrawable(R.drawable.morning_carbs));
		
			proteinSector.setEnabled(true);
			carbSector.setEnabled(true);
			sugarSector.setEnabled(true);
			fruitSector.setEnabled(true);
			vegetableSector.setEnabled(false);
		}

        // With a null draft the sectors keep whatever values the pie already had.
        updatePieSectorValues(nutrition);

        // End the value update
        if (!pieView.suppressRedraw) {
            throw new IllegalStateException("endValueUpdate preceding beginValueUpdate call");
        }
        // Closing the update: the flag is cleared before the filler sector is updated and the pie
        // invalidated, then the values are committed and the saved rotation applied.
        pieView.suppressRedraw = false;
        pieView.updateFillerSector();
        pieView.invalidate();
        pieView.commitSectorValues();
        pieView.setStartRotation(pieStartRotation);

		pieView.setOnValuesChangedListener(new HideVisitor(this));
        // The change-finished listener is attached only when there is a draft to receive the
        // changes.
        if (nutrition != null)
            pieView.setOnChangeFinishedListener(new ChangeFinishedHandler(15, this));

		// Pie tutorial
		tutorialDone = preferences.c("tutorial.done.meal_pie",false);
		if (!tutorialDone) {
            LayoutInflater inflater1 = LayoutInflater.from(contentRoot.getContext());
            View bubble = inflater1.inflate(R.layout.pieview_tutorial, null);
            // The pie bubble is offset by 80 dp vertically, converted to pixels for this display.
            int offsetY = ViewUtils.dpToPx(80, getResources().getDisplayMetrics());
            bubble.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tutorialHelper.addTutorial(contentRoot,
                    pieView, bubble,
                    new AnchoredPositionCalculator(0, offsetY, 59));
            // One label bubble is added for each enabled sector. That makes three for most
            // categories (protein, carbs, vegetables) and four for snacks and breakfast (protein,
            // carbs, sugar, fruit).
            if (proteinSector.getEnabled())
                tutorialHelper.addTutorial(contentRoot, pieView, tutorialHelper.createBubble(getString(R.string.proteins)), new HideVisitor(proteinSector));
            if (carbSector.getEnabled())
                tutorialHelper.addTutorial(contentRoot, pieView, tutorialHelper.createBubble(getString(R.string.carbs)), new HideVisitor(carbSector));
            if (sugarSector.getEnabled())
                tutorialHelper.addTutorial(contentRoot, pieView, tutorialHelper.createBubble(getString(R.string.sugars)), new HideVisitor(sugarSector));
            if (fruitSector.getEnabled())
                tutorialHelper.addTutorial(contentRoot, pieView, tutorialHelper.createBubble(getString(R.string.fruits)), new HideVisitor(fruitSector));
            if (vegetableSector.getEnabled())
                tutorialHelper.addTutorial(contentRoot, pieView, tutorialHelper.createBubble(getString(R.string.vegetables)), new HideVisitor(vegetableSector));
		}

		// Hide the spoon button for the snack meals
	    ImageButton btnOilSpoon = contentRoot.findViewById(R.id.frag_nutrition_oil_spoon);
		// Snack categories get an invisible spoon, which keeps its layout space and has no click
		// listener; breakfast still shows it.
		if (!(meal.category.toString().toLowerCase().contains("snack"))) {
		    btnOilSpoon.setOnClickListener(new TutorialClickListener(this, 1));
		    btnOilSpoon.setVisibility(View.VISIBLE);
		} else {
		    btnOilSpoon.setVisibility(View.INVISIBLE);
		}

		// Oil spoon tutorial
		tutorialDone = preferences.c("tutorial.done.meal_oilspoon",false);
		if (!tutorialDone) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            View tutorialHand = tutorialHelper.createHand(false);
            tutorialHelper.addTutorial(
                    contentRoot,
                    btnOilSpoon,
                    tutorialHand,
                    new AnchoredPositionCalculator(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -20, dm),
                            152)
            );
		}

		Button btnTip = contentRoot.findViewById(R.id.frag_nutrition_tip);
		// The text is picked by category ordinal, so the array needs an entry for every category;
		// for example, ordinal 2 takes the third entry.
		btnTip.setText(getResources().getStringArray(R.array.array_nutrition_tip_btn_text)[meal.category.ordinal()]);
		// The red rounded background is applied while the per-category key reads false, for
		// example meal_tip_read_mt2 for ordinal 2.
		if (!preferences.c(String.format("meal_tip_read_mt%d", meal.category.ordinal()), false)) {
		    ViewUtils.setButtonBackgroundKeepPadding(btnTip, R.drawable.rect_rounded_shyered);
		}
		btnTip.setOnClickListener(new ScreenClickListener(this, 7, btnTip));

		// Tip tutorial
		tutorialDone = preferences.c("tutorial.done.meal_tip",false);
		if (!tutorialDone) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            View tutorialHand = tutorialHelper.createHand(true);
            tutorialHelper.addTutorial(
                    contentRoot,
                    btnTip,
                    tutorialHand,
                    new AnchoredPositionCalculator(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm),
                            0,
                            101)
            );
		}

		// updateDrinkIcon switches on nutrition.drink, so it runs only when a draft exists;
		// otherwise the button keeps the image from the layout.
		if (nutrition != null)
			updateDrinkIcon();

		ImageButton backButton = contentRoot.findViewById(R.id.meal_details_toolbar_back_button);
		backButton.setOnClickListener(new TutorialClickListener(this, 2));

		// The wrapper, not the inflated layout, becomes the fragment's view, so getView() later
		// returns contentRoot.
		return contentRoot;
	}

	@Override
	public void onDestroyView () {
        // References are dropped along with the view. onResume reloads meal by mealId, but the
        // other fields are set again only in onCreate and onCreateView.
        meal = null;
        nutrition = null;
        pieView = null;
        proteinSector = null;
        carbSector = null;
        sugarSector = null;
        fruitSector = null;
        vegetableSector = null;
        tutorialHelper = null;
        heartRatingIndicator = null;
        drinksLayout = null;
        drinkSelectButton = null;
        nutritionViewModel = null;
        databaseController = null;

        super.onDestroyView();
	}

	@Override
	public void onSaveResult(boolean saved) {
	    if (saved) {
	        // On success, the category, the five sector values, the drink and the rating currently
	        // shown go to a MealSaveTask on the application's async executor; nutrition and its
	        // drink must be non-null here.
	        String category = meal.category.toString();
	        int vegetables = nutrition.vegetables;
	        int carbs = nutrition.carbs;
	        int protein = nutrition.protein;
	        int sugars = nutrition.sugar;
	        int fruits = nutrition.fruits;
	        String drink = nutrition.drink.toString();
	        int score = heartRatingIndicator.getRating();
	        ShyeApplication.getContainer().asyncExecutor.execute(
	                new MealSaveTask(
	                        category, vegetables, carbs, protein, sugars, fruits, drink, score));
        }

		// A failed save shows the assessment tip instead, within that tip's per-category limits.
		if (!saved) {
            showMealAssessmentTip();
        }
	}

	@Override
	public void onPause() {
		ShyeApplication app = ShyeApplication.from(requireActivity());
		// Unregisters from the application's activity listeners, the list to which onResume adds a
		// timed entry, before the draft is saved.
		app.removeActivityListener(this);

		saveNutrition();
		
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

        // Each resume reloads meal from the database by mealId.
        meal = databaseController.loadFirst(mealId);

		// Schedule the tip dialog
		if (!tipShown) {
		    Activity activity = requireActivity();
			ShyeApplication app = (ShyeApplication) activity.getApplication();
			// Math.max of these constants is always 10000, so the entry is queued with a delay of
			// 10000.
			long delay = Math.max(10000L, 4000L);
			TimestampedValue entry = new TimestampedValue(delay, this);
			ArrayList timedListeners = app.activityListeners;
			// Keep the listeners sorted by their delay
			if (!timedListeners.isEmpty()) {
				// With the sharedLock comparator, binarySearch returns the index of a match or
				// -(insertion point)-1. For example, -3 becomes index 2, which keeps the list
				// ordered; on a match the entry goes in before the equal one.
				int index = Collections.binarySearch(timedListeners, entry, ShyeApplication.sharedLock);
				timedListeners.add(index < 0 ? -index - 1 : index, entry);
			} else {
				timedListeners.add(entry);
			}
			app.scheduleSync();
			View view = getView();
			if (view != null)
				view.postDelayed(new DelayedTask(16, this), 1000);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (pieView != null)
			outState.putInt("NUTRITION_START", (int)(pieStartRotation = (int) pieView.getStartRotation()));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			NutritionViewModel viewModel = this.nutritionViewModel;
			// A null draft throws here; the catch below only prints the exception, and no observer
			// is attached.
			long draftId = this.nutrition.id;
			MutableLiveData mealDraft = viewModel.mealDraft;
			// The LiveData is filled from the database only when it is empty, so a view model kept
			// across recreation keeps its draft; runAndWait blocks until the reload for draftId
			// has run.
			if (mealDraft.getValue() == null) {
				DatabaseController controller = viewModel.databaseController;
				controller.runAndWait(new ReloadTask(controller, draftId, 5));
				mealDraft.setValue(controller.draft);
			}
			// Observing with the view lifecycle owner ties the observer to the view and removes it
			// when the view is destroyed.
			mealDraft.observe(getViewLifecycleOwner(), new ModeObserver(3, this));
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public void showInactiveTipDialog() {
		// Runs at most once. It returns when the tip was already shown, when the fragment isn't
		// visible, or when the activity window lacks focus; otherwise it sets tipShown and leaves
		// the listener list before showing the dialog.
		if (tipShown || !isVisibleInHierarchy() || !requireActivity().hasWindowFocus())
			return;
		tipShown = true;

		ShyeApplication app = (ShyeApplication) requireActivity().getApplication();
		app.removeActivityListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setTitle(R.string.tip_message_inactive_title);
		builder.setMessage(R.string.tip_message_inactive);
		builder.setPositiveButton(R.string.button_ok, null);
		builder.setCancelable(true);
		builder.show();
	}

	public void showMealAssessmentTip() {
		if (!isVisibleInHierarchy())
			return;

		// Show counts and last-shown dates are kept per category ordinal, for example
		// meal_assessment_tip_count_mt1 for ordinal 1.
		int tipCount = preferences.g(String.format("meal_assessment_tip_count_mt%d", meal.category.ordinal()), 0);

		// After two showings (stored counts 0 and then 1), the tip no longer appears for that
		// category.
		if (tipCount >= 2)
			return;

		// The stored date is in seconds and is multiplied by 1000 before the same-day check
		// against now in milliseconds.
		long now = DateUtils2.currentTimeMillis();

		// Show the tip at most once a day
		if (DateUtils2.isSameDay(preferences.g(
				String.format("meal_assessment_tip_date_mt%d", meal.category.ordinal()), 0) * 1000L, now))
			return;

		// The date and count are written before the dialog is shown.
		preferences.r((int) (now / 1000), String.format("meal_assessment_tip_date_mt%d", meal.category.ordinal()));
		preferences.r(tipCount + 1, String.format("meal_assessment_tip_count_mt%d", meal.category.ordinal()));

		String text = getResources().getString(R.string.meal_assessment_tip);
		int pos = text.indexOf(".");
		// The first period ends the title. Taking up to pos+1 keeps the period, the one character
		// after it is dropped, and a newline is put in its place; for example, Nice. Try more
		// becomes Nice. then a line break, then Try more.
		text = text.substring(0, pos + 1) + "\n" + text.substring(pos + 2);

		SpannableString spannable = new SpannableString(text);
		// Bold covers indices 0 up to pos, which is the title without its period.
		spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setMessage(spannable);
		builder.setPositiveButton(R.string.button_ok, null);
		builder.setCancelable(true);
		builder.show();
	}

	public void setupDrinkOption(ViewGroup root, int id, MealCode type) {
		View drinkSel = root.findViewById(id);
		// onClick reads this MealCode tag to know which drink was chosen; this fragment is the
		// click listener for every option.
		drinkSel.setTag(type);
		drinkSel.setClickable(true);
		drinkSel.setOnClickListener(this);
	}

	public void updateDrinkIcon() {
		int res;
		// NONE and any unlisted code show the empty glass; drink must be non-null for the switch.
		switch (nutrition.drink) {
		case WATER: res = R.drawable.glass_water; break;
		case SKIMMED_MILK: res = R.drawable.glass_milk; break;
		case JUICE: res = R.drawable.glass_juice; break;
		case SOFT_DRINK: res = R.drawable.glass_softdrink; break;
		case ALCOHOL: res = R.drawable.glass_alcohol; break;
		case NONE: default: res = R.drawable.glass_empty; break;
		}

		drinkSelectButton.setImageResource(res);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Clicks on views without a MealCode tag, and clicks made when there is no draft, are
		// ignored.
		if (!(tag instanceof MealCode) || nutrition == null)
			return;

		MealCode type = (MealCode) tag;

		dismissVisibleTutorials();

		MealDraft nutrition = this.nutrition;
		// Choosing the current drink again changes nothing. A new drink sets status 1 so the
		// rating below is set rather than -1, then saves the draft and refreshes the icon and
		// rating.
		if (nutrition.drink != type) {
		    nutrition.setStatus(1);
			this.nutrition.drink = type;
			saveNutrition();
			updateDrinkIcon();
			heartRatingIndicator.setRating(this.nutrition.getRating(meal.category));
		}
	}

	public void dismissVisibleTutorials() {
		// The drinks layout is made invisible before its global rect is taken for the overlap
		// test.
		drinksLayout.setVisibility(View.INVISIBLE);

		// Hide all tutorials that overlap the drinks layout area (buttons etc...)
		Rect drinksRect = new Rect();
		Rect tutoRect = new Rect();
		drinksLayout.getGlobalVisibleRect(drinksRect);
		View root = getView();
		for (View v : TutorialManager.getTutorialViews(root)) {
			v.getGlobalVisibleRect(tutoRect);
			// For a tutorial view overlapping the drinks area, its host's ViewTutorialState is
			// read from the tutorial_view_info_key tag; hosts without one are skipped.
			if (Rect.intersects(drinksRect, tutoRect)) {
			    TutorialManager helper = this.tutorialHelper;
			    View target = TutorialManager.findTutorialHost(v);
				ViewTutorialState tuState = (ViewTutorialState) target.getTag(R.id.tutorial_view_info_key);
				if (tuState == null)
					continue;
				// Only the first queue entry for this view is checked; if it is paused, it is
				// unpaused and the host's tutorials are updated.
				for (TutorialViewInfo entry : tuState.queue) {
					if (entry.view.equals(v)) {
					    if (entry.paused) {
					        entry.paused = false;
					        helper.updateTutorials(target, true);
					    }
						break;
					}
				}
			}
		}
	}

	public void saveNutrition() {
	    NutritionViewModel viewModel = this.nutritionViewModel;
	    MealDraft draft = this.nutrition;
	    // With no draft, nothing is saved and the LiveData is left unchanged.
	    if (draft == null)
	        return;
	    // The draft is passed to a DatabaseTask and then set as the mealDraft value so observers
	    // see the same object; LiveData.setValue must run on the main thread.
	    new DatabaseTask(2, viewModel.databaseController).execute(new MealDraft[]{draft});
	    viewModel.mealDraft.setValue(draft);
	}

	private void updatePieSectorValues(MealDraft nutritions) {
		String.format("updatePieSectorValues: nutritions: %s", nutritions);
		// A null draft leaves the sectors untouched.
		if (nutritions == null)
			return;
		// Each sector takes the draft field for the same nutrient.
		proteinSector.setValue(nutritions.protein);
		carbSector.setValue(nutritions.carbs);
		vegetableSector.setValue(nutritions.vegetables);
		sugarSector.setValue(nutritions.sugar);
		fruitSector.setValue(nutritions.fruits);
	}
}
