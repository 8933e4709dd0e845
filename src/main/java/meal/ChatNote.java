package meal;

/**
 * One row of the chat_notes table: a coach chat message kept for the meal day it was written on.
 */
public class ChatNote {
    public Long id;

    // The server's id of the message; null until the message is known to the server.
    public String chatId;

    public Long mealDate;

    public Long createdAt;

    // Column fullname: the sender's display name.
    public String fullName;

    public String message;

    // The sender's role, e.g. coach or user.
    public String senderId;

    // The message type the server gave it.
    public String sent;

    public ChatNote() {
    }

    public ChatNote(long mealDate, long createdAt, String senderId, String message) {
        this.mealDate = mealDate;
        this.createdAt = createdAt;
        this.senderId = senderId;
        this.message = message;
    }
}
