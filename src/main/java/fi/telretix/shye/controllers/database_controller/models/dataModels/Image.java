/*
 * Gson model for one image entry: a note, an id, saved and taken times as strings, and several
 * route strings. Getters cover six fields; primary and small have none, so in this class they
 * surface only through toString. Meal holds these entries in its images array.
 */
package fi.telretix.shye.controllers.database_controller.models.dataModels;

import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName(value = "image_note")
    private String imageNote;

    /**
     * _id fills id, as in the other models here.
     */
    @SerializedName(value = "_id")
    private String id;

    @SerializedName(value = "savedAt")
    private String savedAt;

    /**
     * The lower-case JSON key s3route fills s3Route; the toString label follows the JSON key, not
     * the field name.
     */
    @SerializedName(value = "s3route")
    private String s3Route;

    @SerializedName(value = "original")
    private String original;

    /**
     * There is no getter for this field or for small, but Gson still fills both by key.
     */
    @SerializedName(value = "primary")
    private String primary;

    @SerializedName(value = "small")
    private String small;

    /**
     * savedAt and takenAt stay raw strings; no date parsing happens here.
     */
    @SerializedName(value = "takenAt")
    private String takenAt;

    public final String getId() {
        return this.id;
    }

    public final String getImageNote() {
        return this.imageNote;
    }

    public final String getOriginal() {
        return this.original;
    }

    public final String getS3Route() {
        return this.s3Route;
    }

    public final String getSavedAt() {
        return this.savedAt;
    }

    public final String getTakenAt() {
        return this.takenAt;
    }

    /**
     * Prints the class name, '@' and the identity hash, then all eight fields in declaration
     * order, with <null> for missing ones.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(Image.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append("[imageNote=");
        Object value;
        if (this.imageNote == null) {
            value = "<null>";
        } else {
            value = this.imageNote;
        }

        builder.append(value);
        builder.append(",id=");
        if (this.id == null) {
            value = "<null>";
        } else {
            value = this.id;
        }

        builder.append(value);
        builder.append(",savedAt=");
        if (this.savedAt == null) {
            value = "<null>";
        } else {
            value = this.savedAt;
        }

        builder.append(value);
        builder.append(",s3route=");
        if (this.s3Route == null) {
            value = "<null>";
        } else {
            value = this.s3Route;
        }

        builder.append(value);
        builder.append(",original=");
        if (this.original == null) {
            value = "<null>";
        } else {
            value = this.original;
        }

        builder.append(value);
        builder.append(",primary=");
        if (this.primary == null) {
            value = "<null>";
        } else {
            value = this.primary;
        }

        builder.append(value);
        builder.append(",small=");
        if (this.small == null) {
            value = "<null>";
        } else {
            value = this.small;
        }

        builder.append(value);
        builder.append(",takenAt=");
        if (this.takenAt == null) {
            value = "<null>";
        } else {
            value = this.takenAt;
        }

        builder.append(value);
        builder.append(',');
        // Always true after the comma just appended, so that comma becomes the closing ']'.
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
