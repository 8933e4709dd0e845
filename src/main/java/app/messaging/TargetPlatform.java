/*
 * Target platforms, each with a fixed code that getNumber returns for encoding.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum TargetPlatform implements NumberedEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    public final int code;


    TargetPlatform(final int code) {
        this.code = code;
    }

    @Override
    public int getNumber() {
        return code;
    }
}
