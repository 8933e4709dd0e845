/*
 * Gson model for a cognito_state object holding a confirmed flag and a uuid; it has no getters, so
 * outside reflection its fields show only through toString.
 */
package fi.telretix.shye.controllers.database_controller.models.dataModels;

import com.google.gson.annotations.SerializedName;

public class CognitoState {
    @SerializedName(value = "confirmed")
    private Boolean confirmed;

    @SerializedName(value = "uuid")
    private String uuid;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(CognitoState.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append("[confirmed=");
        Object value;
        if (this.confirmed == null) {
            value = "<null>";
        } else {
            value = this.confirmed;
        }

        builder.append(value);
        builder.append(",uuid=");
        if (this.uuid == null) {
            value = "<null>";
        } else {
            value = this.uuid;
        }

        builder.append(value);
        // This trailing comma is replaced by ']' below, closing the bracket.
        builder.append(',');
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
