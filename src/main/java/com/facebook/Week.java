package com.facebook;

import fi.telretix.shye.controllers.database_controller.Day;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of a list, days, made by kind. Kind 1 is a week: seven empty Days that
 * DatabaseController.buildWeek fills by Calendar day number minus one.
 */
public final class Week {
    public final int kind;
    public final List days;

    public Week(int kind) {
        this.kind = kind;
        this.days = new ArrayList(7);
        if (kind == 1) {
            for (int i = 0; i < 7; i++) {
                this.days.add(new Day());
            }
        }
    }
}
