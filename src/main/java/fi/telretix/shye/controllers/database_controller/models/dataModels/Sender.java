/*
 * Gson model for a chat message's sender: an id from _id and a full name from full_name, both read
 * through getters and printed by toString.
 */
package fi.telretix.shye.controllers.database_controller.models.dataModels;

import com.google.gson.annotations.SerializedName;

public class Sender {
    @SerializedName(value = "_id")
    private String id;

    @SerializedName(value = "full_name")
    private String fullName;

    public final String getFullName() {
        return this.fullName;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(Sender.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append("[id=");
        Object value;
        if (this.id == null) {
            value = "<null>";
        } else {
            value = this.id;
        }

        builder.append(value);
        // The label fullname differs from both the field name and the JSON key full_name.
        builder.append(",fullname=");
        if (this.fullName == null) {
            value = "<null>";
        } else {
            value = this.fullName;
        }

        builder.append(value);
        // No comma precedes this check, so ']' is appended after the full name, unless the name
        // ends in ',', in which case that comma is replaced.
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
