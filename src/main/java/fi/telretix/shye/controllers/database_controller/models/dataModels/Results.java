/*
 * Gson model for one day's record: goal review and water numbers, a daily note, chat messages,
 * meals, ids and the day string. Welcome holds it under results. Getters expose the note, day,
 * meals, water and chat messages, and setMeals replaces the meals array after parsing.
 */
package fi.telretix.shye.controllers.database_controller.models.dataModels;

import com.google.gson.annotations.SerializedName;

public class Results {
    @SerializedName(value = "goal_review")
    private Integer goalReview;
    @SerializedName(value = "daily_note")
    private String dailyNote;
    @SerializedName(value = "chat_messages")
    private ChatMessage[] chatMessages = (ChatMessage[]) null;
    @SerializedName(value = "meals")
    private Meal[] meals = (Meal[]) null;
    /**
     * Boxed Integer: getWater returns null when the key is absent.
     */
    @SerializedName(value = "water")
    private Integer water;
    @SerializedName(value = "_id")
    private String id;
    @SerializedName(value = "day")
    private String day;
    /**
     * user_id fills userId; this field, goalReview and id have no getter here.
     */
    @SerializedName(value = "user_id")
    private String userId;

    public final ChatMessage[] getChatMessages() {
        return this.chatMessages;
    }

    public final String getDailyNote() {
        return this.dailyNote;
    }

    public final String getDay() {
        return this.day;
    }

    public final Meal[] getMeals() {
        return this.meals;
    }

    public final Integer getWater() {
        return this.water;
    }

    public final void setMeals(Meal[] meals) {
        this.meals = meals;
    }

    /**
     * Output order differs from declaration order: water is printed before chat messages and
     * meals.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(Results.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append("[goalReview=");
        Object value;
        if (this.goalReview == null) {
            value = "<null>";
        } else {
            value = this.goalReview;
        }

        builder.append(value);
        builder.append(",dailyNote=");
        if (this.dailyNote == null) {
            value = "<null>";
        } else {
            value = this.dailyNote;
        }

        builder.append(value);
        builder.append(",water=");
        if (this.water == null) {
            value = "<null>";
        } else {
            value = this.water;
        }

        builder.append(value);
        builder.append(",chat messages=");
        if (this.chatMessages == null) {
            value = "<null>";
        } else {
            // Arrays print as their type and identity hash, not their elements.
            value = this.chatMessages;
        }

        builder.append(value);
        builder.append(",meals=");
        if (this.meals == null) {
            value = "<null>";
        } else {
            value = this.meals;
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
        builder.append(",user id=");
        if (this.userId == null) {
            value = "<null>";
        } else {
            value = this.userId;
        }

        builder.append(value);
        // No comma is appended before this check, so it tests the last character of the user id
        // text. Usually ']' is appended, for example user id=abc gives ...user id=abc], while a
        // value ending in ',' has that comma replaced.
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
