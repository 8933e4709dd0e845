package com.facebook;

import fi.telretix.shye.controllers.database_controller.Day;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of a list, a, made by kind. Kind 1 is a week: seven empty Days that
 * DatabaseController.buildWeek fills by Calendar day number minus one.
 */
public final class u_2 {
    public final int kind;
    public final List a;

    public u_2(int kind) {
        this.kind = kind;
        this.a = new ArrayList(7);
        if (kind == 1) {
            for (int i = 0; i < 7; i++) {
                this.a.add(new Day());
            }
        }
    }
}
