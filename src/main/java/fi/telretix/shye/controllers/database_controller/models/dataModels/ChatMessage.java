/*
 * Maps one chat message JSON object onto typed fields through Gson's SerializedName keys, with
 * getters for every field and a debug toString; the nested sender object becomes a Sender.
 */
package fi.telretix.shye.controllers.database_controller.models.dataModels;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    /**
     * JSON key _id fills id; any field whose key is absent stays null.
     */
    @SerializedName(value = "_id")
    private String id;

    @SerializedName(value = "sender")
    private Sender sender;

    @SerializedName(value = "message")
    private String message;

    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    @SerializedName(value = "createdAt")
    private String createdAt;

    @SerializedName(value = "type")
    private String type;

    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Sender getSender() {
        return this.sender;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Builds the class name, '@' and the identity hash in hex, then [id=...,sender=...]; nulls
     * print as <null>, and the sender prints through its own toString.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(ChatMessage.class.getName());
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
        builder.append(",sender=");
        if (this.sender == null) {
            value = "<null>";
        } else {
            value = this.sender;
        }

        builder.append(value);
        builder.append(",message=");
        if (this.message == null) {
            value = "<null>";
        } else {
            value = this.message;
        }

        builder.append(value);
        builder.append(",created at=");
        if (this.createdAt == null) {
            value = "<null>";
        } else {
            value = this.createdAt;
        }

        builder.append(value);
        builder.append(",type=");
        if (this.type == null) {
            value = "<null>";
        } else {
            value = this.type;
        }

        builder.append(value);
        builder.append(',');
        // A comma was just appended, so this branch always swaps it for the closing bracket.
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
