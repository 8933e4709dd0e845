/*
 * Message kinds, each with a fixed code that getNumber returns for encoding.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum MessageType implements NumberedEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    public final int code;

    MessageType(final int code) {
        this.code = code;
    }

    @Override
    public int getNumber() {
        return code;
    }
}
