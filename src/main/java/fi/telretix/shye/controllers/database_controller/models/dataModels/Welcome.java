/*
 * Top-level Gson model: a JSON object with results and user keys fills a Results and a User, which
 * hold the meals, images, chat messages and account data modeled in this package. It has no
 * getters, and toString prints both nested objects through their own toString.
 */
package fi.telretix.shye.controllers.database_controller.models.dataModels;

import com.google.gson.annotations.SerializedName;

public class Welcome {
    @SerializedName(value = "results")
    private Results results;

    @SerializedName(value = "user")
    private User user;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(Welcome.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append("[results=");
        Object value;
        if (this.results == null) {
            value = "<null>";
        } else {
            value = this.results;
        }

        builder.append(value);
        builder.append(",user=");
        if (this.user == null) {
            value = "<null>";
        } else {
            value = this.user;
        }

        builder.append(value);
        // Appended so that the check below always replaces it with ']'.
        builder.append(',');
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
