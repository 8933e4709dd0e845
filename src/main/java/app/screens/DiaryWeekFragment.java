/*
 * Shows one week of the food diary around the timestamp passed as the "date" argument: a
 * percentage score for the week's meals, one row per day with a heart per meal category, and the
 * best and worst meal for the week or for today. onCreateView builds the Week from a
 * DatabaseController and inflates seven rows in week order. onResume calls refreshWeek, which
 * recomputes the score, rebinds those same rows by index and then calls refreshEntries. Most reads
 * go through shared controller state: loadTimestamps fills recentMeals for a range and the code
 * reads that list right after, so each query must directly precede its use. onStart and onStop add
 * and remove the fragment in the controller's pending list, and the Week is rebuilt after a stop.
 */
package app.screens;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import analytics.DateUtils2;
import com.facebook.Week;
import common.ImageLoader;
import common.ImageRequest;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.Day;
import fi.telretix.shye.view.ScrollViewEx;
import fi.seehowyoueat.coach.R;
import listeners.PieChangeListener;
import meal.Meal2;
import meal.MealCategory;
import reminder.DayLookup;
import tasks.ScrollRunnable;
import work.DatabaseTask;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class DiaryWeekFragment extends BaseFragment {
    static final public int DEFAULT_PERIOD = 0;


    public Week week;
    public TextView scoreView;
    public LinearLayout tableRoot;
    public RadioGroup periodGroup;

    public ImageView bestMealImage;

    public TextView bestMealDescription;

    public ImageView worstMealImage;

    public TextView worstMealDescription;

    public long date;
    public ImageView arrowUp;

    public ImageView arrowDown;
    public DatabaseController database;
    public boolean needsRefresh = false;

    /**
     * Resolves imagePath as a file in the app's private files directory through getFileStreamPath
     * and loads its URI into the view with a fade-in. A null or empty path, or a null view, leaves
     * the view unchanged.
     */
    public static void loadImage(ImageView mealPhotoView, String imagePath) {
        if (!TextUtils.isEmpty(imagePath) && mealPhotoView != null) {
            Uri imageUri = null;
            File imageFile = mealPhotoView.getContext().getFileStreamPath(imagePath);
            if (imageFile != null) {
                imageUri = Uri.fromFile(imageFile);
            }
            ImageRequest request = new ImageRequest(ImageLoader.get(), imageUri, 0);
            request.fadeIn = true;
            request.setScaleType(2);
            request.into(mealPhotoView);

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container nothing is inflated and no field is bound; getView then stays null,
        // so refreshWeek returns early.
        if (container == null) return null;

        // Bundle.getLong yields 0 when "date" is absent, and every week bound below is derived
        // from this value.
        date = getArguments().getLong("date");
        // The controller is created only when none exists, so it is kept across view recreation.
        if (database == null) {
            database = new DatabaseController(getContext());
        }
        View view = inflater.inflate(R.layout.fragment_diary_week, container, false);

        week = database.buildWeek(date);

        scoreView = view.findViewById(R.id.frag_diary_week_80_20_score);
        scoreView.setOnClickListener(new InfoDialogClickListener(this, 0));

        tableRoot = view.findViewById(R.id.frag_diary_week_table_root);
        // Clearing first keeps exactly seven children, so child i is the row for day i, which
        // refreshWeek relies on when it calls getChildAt(i).
        tableRoot.removeAllViews();

        long weekStart = DateUtils2.startOfWeek(date);
        Calendar weekStartCal = DateUtils2.newCalendar(weekStart);
        int startDayNumber = weekStartCal.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < 7; i++) {
            // Maps the loop position to a Calendar day number, starting at the week's first day.
            // With a Monday start (2) and i = 6, (2 - 1 + 6) % 7 + 1 gives 1, Sunday.
            int oneBased = ((startDayNumber - 1 + i) % 7) + 1;
            // week.days is indexed by Calendar day number minus one, so Sunday is at index 0.
            Day day = (Day) week.days.get(oneBased - 1);
            long dayTimestamp = weekStart + (i * DateUtils.DAY_IN_MILLIS);

            ViewGroup parent = tableRoot;
            // Inflating with a root attaches the row and returns the root itself, so the new row
            // is fetched as the child at the previous child count.
            int lastIdx = parent != null ? parent.getChildCount() : -1;
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_diary_weekday, parent);
            if (parent != null && lastIdx >= 0) {
                row = parent.getChildAt(lastIdx);
            }

            bindDayRow(row, dayTimestamp);
        }

        periodGroup = view.findViewById(R.id.frag_diary_week_period_group);
        periodGroup.setOnCheckedChangeListener(new UnitsChangeListener(this, 0));

        bestMealImage = view.findViewById(R.id.frag_diary_week_best_meal);
        bestMealImage.setVisibility(View.VISIBLE);
        bestMealDescription = view.findViewById(R.id.frag_diary_week_best_meal_description);
        worstMealImage = view.findViewById(R.id.frag_diary_week_worst_meal);
        worstMealImage.setVisibility(View.VISIBLE);
        worstMealDescription = view.findViewById(R.id.frag_diary_week_worst_meal_description);

        arrowUp = view.findViewById(R.id.frag_diary_week_content_arrow_up);
        arrowDown = view.findViewById(R.id.frag_diary_week_content_arrow_down);
        ScrollViewEx bodyScroll = view.findViewById(R.id.frag_diary_week_scroll_view);
        bodyScroll.setOnScrollChangeListener(new PieChangeListener(13, this));
        bodyScroll.post(new ScrollRunnable(this, 20, bodyScroll));

        return view;
    }
    @Override
    public final void onDestroyView() {
        // Views are dropped here while the fragment itself may live on; the getView check in
        // refreshWeek keeps later calls from touching these nulls.
        week = null;
        scoreView = null;
        tableRoot = null;
        periodGroup = null;
        bestMealImage = null;
        bestMealDescription = null;
        worstMealImage = null;
        worstMealDescription = null;
        arrowUp = null;
        arrowDown = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Rebinds the score, day rows and best and worst meals each time the fragment returns to
        // the foreground.
        refreshWeek();
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // needsRefresh is set in onStop, so the Week is rebuilt from the database only after the
        // fragment has been stopped, not on its first start.
        if (needsRefresh) {
            needsRefresh = false;
            week = database.buildWeek(date);
        }
        ArrayList listeners = database.pending;
        // The contains check keeps the fragment in the pending list at most once across repeated
        // starts.
        if (!listeners.contains(this)) listeners.add(this);
    }

    @Override
    public final void onStop() {
        ArrayList listeners = database.pending;
        if (listeners.contains(this)) {
            listeners.remove(this);
        }
        needsRefresh = true;
        super.onStop();
    }

    public final void refreshEntries() {
        // The checked radio button decides the range: the today button shows today's meals, and
        // any other choice shows the whole week.
        boolean isToday = periodGroup.getCheckedRadioButtonId() == R.id.frag_diary_week_period_today;
        if (!isToday) {
            long weekStart = DateUtils2.startOfWeek(date);
            long weekEnd = DateUtils2.endOfWeek(date);
            DatabaseController db = database;
            db.loadTimestamps(weekStart, weekEnd);
            // recentMeals is read right after loadTimestamps, because the week's range must be the
            // last one loaded into the controller.
            updateBestWorstMeals(db.recentMeals.iterator());
        } else {
            // Today filter: look up today's Day and use today's meals
            long now = DateUtils2.currentTimeMillis();
            Day today = DayLookup.getDay(now);
            DatabaseController db = database;
            // Today's meals are read from allMeals once runAndWait has returned with the task
            // built for today's Day.
            db.runAndWait(new DatabaseTask(db, 29, today));
            Iterator<Meal2> mealIterator = db.allMeals.iterator();
            updateBestWorstMeals(mealIterator);
        }
    }

    public final void refreshWeek() {
        if (getView() == null) return;

        TextView scoreTv = scoreView;
        long weekStart = DateUtils2.startOfWeek(date);
        long weekEnd = DateUtils2.endOfWeek(date);
        DatabaseController db = database;
        db.loadTimestamps(weekStart, weekEnd);
        ArrayList<Meal2> weekMeals = db.recentMeals;
        int totalMeals = weekMeals.size();
        int healthyMeals = 0;
        for (Meal2 m : weekMeals) {
            DatabaseController dbc = database;
            // A meal counts toward the score when countFor reaches 4 or more, the values that
            // bindDayRow draws as green and crowned hearts.
            if (dbc.countFor(m) >= 4) {
                healthyMeals++;
            }
        }
        int ratio;
        if (totalMeals > 0) {
            // The score is the healthy share in percent, rounded and capped at 100. For example, 7
            // of 10 meals give 70, and 2 of 3 give 66.67, shown as 67. An empty week shows 0
            // instead of dividing by zero.
            float fraction = ((float) healthyMeals / (float) totalMeals) * 100.0f;
            ratio = Math.min(Math.round(fraction), 100);
        } else {
            ratio = 0;
        }
        scoreTv.setText(Integer.toString(ratio));

        long weekStartTs = DateUtils2.startOfWeek(date);
        Calendar weekCal = DateUtils2.newCalendar(weekStartTs);
        int startDayNumber = weekCal.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < 7; i++) {
            int oneBased = ((startDayNumber - 1 + i) % 7) + 1;
            Day day = (Day) this.week.days.get(oneBased - 1);
            long dayTimestamp = weekStartTs + (i * DateUtils.DAY_IN_MILLIS);
            // Rows are reused from onCreateView by position, so tableRoot must still hold the
            // seven rows in week order.
            View row = tableRoot.getChildAt(i);
            bindDayRow(row, dayTimestamp);
        }

        refreshEntries();
    }

    public final void bindDayRow(View row, long dayTimestamp) {
        SimpleDateFormat fiFormat = new SimpleDateFormat("E d.M", Locale.getDefault());
        Locale currentLocale = Locale.getDefault();
        Locale fi = new Locale("fi", "FI");
        // Dates use the default locale only when it is exactly fi_FI; otherwise they use English.
        // Both use the pattern "E d.M", and a period is then appended, giving a label such as "Mon
        // 3.6." in English.
        Format formatter = currentLocale.toString().equals(fi.toString()) ? fiFormat : new SimpleDateFormat("E d.M", Locale.ENGLISH);

        TextView dateLabel = row.findViewById(R.id.label_date);
        String formattedDate = formatter.format(dayTimestamp);
        dateLabel.setText(formattedDate + ".");

        // Each category's ordinal indexes this array, and the six fixed lookups below expect
        // MealCategory to have six values.
        int heartCount = MealCategory.values().length;
        ImageView[] heartViews = new ImageView[heartCount];
        heartViews[0] = row.findViewById(R.id.meal_heart_1);
        heartViews[1] = row.findViewById(R.id.meal_heart_2);
        heartViews[2] = row.findViewById(R.id.meal_heart_3);
        heartViews[3] = row.findViewById(R.id.meal_heart_4);
        heartViews[4] = row.findViewById(R.id.meal_heart_5);
        heartViews[5] = row.findViewById(R.id.meal_heart_6);

        long now = DateUtils2.currentTimeMillis();
        long endOfToday = DateUtils2.withTimeOfDay(23, 59, 59, 999, now);
        DateUtils2.isToday(dayTimestamp);
        // A day counts as future only when it starts after today's last millisecond, 23:59:59.999;
        // today and earlier days get hearts.
        boolean inFuture = dayTimestamp > endOfToday;

        if (!inFuture) {
            // One heart per meal category, coloured by the rating of the day's first meal in it
            for (MealCategory category : MealCategory.values()) {
                DatabaseController db = database;
                // The day's full range, from midnight to 23:59:59.999, is loaded again for each
                // category, and recentMeals is read right after it.
                db.loadTimestamps(DateUtils2.withTimeOfDay(0, 0, 0, 0, dayTimestamp),
                        DateUtils2.withTimeOfDay(23, 59, 59, 999, dayTimestamp));
                ArrayList<Meal2> dayMeals = db.recentMeals;
                ArrayList<Meal2> categoryMeals = new ArrayList<>();
                for (Meal2 meal : dayMeals) {
                    if (meal.category == category) {
                        categoryMeals.add(meal);
                    }
                }
                ImageView heartView = heartViews[category.ordinal()];
                Meal2 firstMeal;
                if (categoryMeals.size() > 0) {
                    // Only the first meal in the loaded order decides the heart for a category.
                    firstMeal = categoryMeals.get(0);
                } else {
                    firstMeal = null;
                }
                if (firstMeal == null) {
                    heartView.setImageResource(R.drawable.heart_none_vpadded);
                } else {
                    // countFor picks the heart: 0 gray, 1 red, 2 orange, 3 yellow, 4 green, 5
                    // crown. Any other value shows the empty heart, as does a category with no
                    // meal.
                    switch (database.countFor(firstMeal)) {
                        case 0:
                            heartView.setImageResource(R.drawable.heart_gray_vpadded);
                            break;
                        case 1:
                            heartView.setImageResource(R.drawable.heart_red_vpadded);
                            break;
                        case 2:
                            heartView.setImageResource(R.drawable.heart_orange_vpadded);
                            break;
                        case 3:
                            heartView.setImageResource(R.drawable.heart_yellow_vpadded);
                            break;
                        case 4:
                            heartView.setImageResource(R.drawable.heart_green_vpadded);
                            break;
                        case 5:
                            heartView.setImageResource(R.drawable.heart_crown);
                            break;
                        default:
                            heartView.setImageResource(R.drawable.heart_none_vpadded);
                            break;
                    }
                }
            }
        } else {
            for (int i = 0; i < heartCount; i++) {
                // Future days show no hearts at all, unlike past days with no meal, which show the
                // empty heart.
                heartViews[i].setImageDrawable(null);
            }
        }
    }

    public final void updateBestWorstMeals(Iterator<Meal2> mealIterator) {
        Meal2 worstMeal = null;
        Meal2 bestMeal = null;
        int worstMealScore = 0;
        int bestMealScore = 0;

        while (mealIterator.hasNext()) {
            Meal2 meal = mealIterator.next();
            // Only meals with a description or an image take part; if no meal qualifies, both
            // slots are left empty.
            if (!TextUtils.isEmpty(meal.getDescription()) || !TextUtils.isEmpty(meal.image)) {
                Integer s = meal.mood;
                // A missing mood counts as 0 and so falls in the lowest band.
                int sv = (s != null) ? s : 0;
                // Scores near the middle raise the rating, extreme ones lower it
                int base;
                // Mood bands give the adjustment: 42 to 57 adds 2; 35 to 41 and 58 to 64 add 1; 65
                // to 83 and 16 to 34 subtract 1; 84 and above, or below 16, subtract 2.
                if (sv >= 84) {
                    base = -2;
                } else if (sv >= 65) {
                    base = -1;
                } else if (sv >= 35) {
                    base = (sv < 42 || sv >= 58) ? 1 : 2;
                } else {
                    base = (sv < 16) ? -2 : -1;
                }
                DatabaseController mdb = database;
                int countTotal = mdb.countFor(meal);
                // For example, countFor 4 with mood 50 scores 4 + 2 = 6, while countFor 4 with
                // mood 90 scores 4 - 2 = 2.
                int categoryScore = countTotal + base;

                // Strict comparisons keep the earliest meal on ties, and a single qualifying meal
                // becomes both the best and the worst.
                if (worstMeal == null || categoryScore < worstMealScore) {
                    worstMeal = meal;
                    worstMealScore = categoryScore;
                }
                if (bestMeal == null || categoryScore > bestMealScore) {
                    bestMeal = meal;
                    bestMealScore = categoryScore;
                }
            }
        }

        if (worstMeal != null) {
            String photoPath = worstMeal.image;
            // A worst meal without an image clears any photo left from an earlier refresh.
            if (photoPath != null) {
                loadImage(worstMealImage, photoPath);
            } else {
                worstMealImage.setImageDrawable(null);
            }
            worstMealDescription.setText(worstMeal.getDescription());
            worstMeal.getName();
            // Clicks go to InfoDialogClickListener with variant 1 here and variant 2 for the best
            // meal.
            worstMealImage.setOnClickListener(new InfoDialogClickListener(this, 1));
        } else {
            // With no qualifying meal the slot is cleared and made unclickable, so a listener from
            // an earlier refresh cannot fire.
            worstMealImage.setImageDrawable(null);
            worstMealDescription.setText(null);
            worstMealImage.setOnClickListener(null);
            worstMealImage.setClickable(false);
        }
        if (bestMeal != null) {
            String photoPath = bestMeal.image;
            if (photoPath != null) {
                loadImage(bestMealImage, photoPath);
            } else {
                bestMealImage.setImageDrawable(null);
            }
            bestMealDescription.setText(bestMeal.getDescription());
            bestMeal.getName();
            bestMealImage.setOnClickListener(new InfoDialogClickListener(this, 2));
        } else {
            bestMealImage.setImageDrawable(null);
            bestMealDescription.setText(null);
            bestMealImage.setOnClickListener(null);
            bestMealImage.setClickable(false);
        }
    }
}
