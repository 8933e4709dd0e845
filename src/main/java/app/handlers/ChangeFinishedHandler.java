package app.handlers;

import app.pie.item.ChangeFinishedListener;

/**
 * Pie change-finished listener (kind 15); PieView reads the NutritionFragment from fragment.
 */
public final class ChangeFinishedHandler implements ChangeFinishedListener {
    public final int kind;
    public final Object fragment;

    public ChangeFinishedHandler(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
