/*
 * Gson model for one meal: a note, an images array of Image entries, an id, a day, a reminder id,
 * a numeric type and a creation time. setImages lets code swap the image array after parsing, and
 * Results holds these meals in its meals array.
 */
package fi.telretix.shye.controllers.database_controller.models.dataModels;

import com.google.gson.annotations.SerializedName;

public class Meal {
    @SerializedName(value = "meal_note")
    private String mealNote;
    @SerializedName(value = "images")
    private Image[] images = (Image[]) null;
    @SerializedName(value = "_id")
    private String id;
    @SerializedName(value = "day")
    private String day;
    @SerializedName(value = "reminder_id")
    private Object reminderId;
    @SerializedName(value = "type")
    private Integer type;
    @SerializedName(value = "createdAt")
    private String createdAt;

    public final String getDay() {
        return this.day;
    }

    public final String getId() {
        return this.id;
    }

    /**
     * Returns the field's own array, so changing its elements changes this meal.
     */
    public final Image[] getImages() {
        return this.images;
    }

    public final String getMealNote() {
        return this.mealNote;
    }

    public final Integer getType() {
        return this.type;
    }

    public final void setImages(Image[] images) {
        this.images = images;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(Meal.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append("[mealNote=");
        Object value;
        if (this.mealNote == null) {
            value = "<null>";
        } else {
            value = this.mealNote;
        }

        builder.append(value);
        builder.append(",images=");
        if (this.images == null) {
            value = "<null>";
        } else {
            // An array is appended through Object.toString, which prints its type and identity
            // hash rather than the Image entries.
            value = this.images;
        }

        builder.append(value);
        builder.append(",id=");
        if (this.id == null) {
            value = "<null>";
        } else {
            value = this.id;
        }

        builder.append(value);
        builder.append(",day=");
        if (this.day == null) {
            value = "<null>";
        } else {
            value = this.day;
        }

        builder.append(value);
        builder.append(",reminderId=");
        if (this.reminderId == null) {
            value = "<null>";
        } else {
            value = this.reminderId;
        }

        builder.append(value);
        builder.append(",type=");
        if (this.type == null) {
            value = "<null>";
        } else {
            value = this.type;
        }

        builder.append(value);
        builder.append(",createdAt=");
        if (this.createdAt == null) {
            value = "<null>";
        } else {
            value = this.createdAt;
        }

        builder.append(value);
        builder.append(',');
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
