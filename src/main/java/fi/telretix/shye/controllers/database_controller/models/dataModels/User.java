/*
 * Gson model for the user object inside Welcome: subscriptions and followed users as untyped
 * arrays, a role, an id, an email, a full name, a nested CognitoState and an invite code. It has
 * no getters, so in this class its data is visible only through toString.
 */
package fi.telretix.shye.controllers.database_controller.models.dataModels;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName(value = "subscriptions")
    private Object[] subscriptions = (Object[]) null;

    @SerializedName(value = "following_users")
    private Object[] followingUsers = (Object[]) null;

    @SerializedName(value = "role")
    private String role;

    @SerializedName(value = "_id")
    private String id;

    @SerializedName(value = "email")
    private String email;

    @SerializedName(value = "full_name")
    private String fullName;

    /**
     * The nested cognito_state object is parsed into CognitoState and printed through that class's
     * toString.
     */
    @SerializedName(value = "cognito_state")
    private CognitoState cognitoState;

    @SerializedName(value = "invite_code")
    private String inviteCode;

    /**
     * Output follows declaration order. The arrays print as their type and identity hash, not
     * their elements, and the email and invite code appear as plain text.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(User.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append("[subscriptions=");
        Object value;
        if (this.subscriptions == null) {
            value = "<null>";
        } else {
            value = this.subscriptions;
        }

        builder.append(value);
        builder.append(",followingUsers=");
        if (this.followingUsers == null) {
            value = "<null>";
        } else {
            value = this.followingUsers;
        }

        builder.append(value);
        builder.append(",role=");
        if (this.role == null) {
            value = "<null>";
        } else {
            value = this.role;
        }

        builder.append(value);
        builder.append(",id=");
        if (this.id == null) {
            value = "<null>";
        } else {
            value = this.id;
        }

        builder.append(value);
        builder.append(",email=");
        if (this.email == null) {
            value = "<null>";
        } else {
            value = this.email;
        }

        builder.append(value);
        builder.append(",fullName=");
        if (this.fullName == null) {
            value = "<null>";
        } else {
            value = this.fullName;
        }

        builder.append(value);
        builder.append(",cognitoState=");
        if (this.cognitoState == null) {
            value = "<null>";
        } else {
            value = this.cognitoState;
        }

        builder.append(value);
        builder.append(",invite code=");
        if (this.inviteCode == null) {
            value = "<null>";
        } else {
            value = this.inviteCode;
        }

        builder.append(value);
        builder.append(',');
        // The comma appended just above makes this branch always turn it into the closing ']'.
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
