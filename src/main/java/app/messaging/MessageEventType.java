/*
 * Event kinds for a message, each with a fixed code that getNumber returns for encoding.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum MessageEventType implements NumberedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int code;

    MessageEventType(final int code) {
        this.code = code;
    }

    @Override
    public int getNumber() {
        return code;
    }
}
