package meal;

import fi.seehowyoueat.coach.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row of the meals table: a logged meal of a meal group, with its photo, notes, feeling value
 * and the id of its nutrition row. Nullable columns are boxed.
 */
public class Meal2 {
    public Long id;

    // Column mealgroup: mg_id of the group the meal belongs to.
    public long mealGroup;

    public long timestamp;

    // File name of the photo in the app's files directory (openFileOutput), or null.
    public String image;

    // Ids the server gave the photo and the meal after an upload; null until uploaded.
    public String imageId;
    public String mealId;

    // Column type
    public MealCategory category;

    public long nutritionId;

    // Plate size measure; 0 means not set.
    public int size;

    public Integer activity;

    // The feeling value 0-100 picked on the monitor screen.
    public Integer mood;

    public Integer hydration;

    // The note written on the photo (image_note on the server).
    public String description;

    // The meal notes (meal_note on the server).
    public String premiumNotes;

    public Long getId() {
        return this.id;
    }

    public String getDescription() {
        return this.description;
    }

    public String getNote() {
        return this.premiumNotes;
    }

    public String getName() {
        return this.category == null ? null : this.category.name();
    }

    /**
     * True when the meal notes hold only blank text; saving a photo then clears them to null.
     */
    public boolean needsReset() {
        return this.premiumNotes != null && this.premiumNotes.trim().isEmpty();
    }

    public boolean hasImage() {
        return this.image != null && !this.image.isEmpty();
    }

    /**
     * The meal time as hours and minutes in the default time zone, e.g. "08:30".
     */
    public String getTimeText() {
        return new SimpleDateFormat("HH:mm").format(new Date(this.timestamp));
    }

    /**
     * The default label of a category, shown when the user has not named the meal.
     */
    public static int getDefaultNameRes(MealCategory category) {
        switch (category) {
            case BREAKFAST:
                return R.string.breakfast;
            case MORNING_SNACK:
                return R.string.snack_morning;
            case LUNCH:
                return R.string.lunch;
            case SNACK:
                return R.string.snack_afternoon;
            case DINNER:
                return R.string.dinner;
            default:
                return R.string.snack_evening;
        }
    }
}
