/*
 * A Runnable that later calls i_2.c with the two views and one of two owner fields, picked by
 * kind.
 */
package app.core2;

import android.view.View;

import app.core2.i_2;

public final class ViewActionRunnable implements Runnable {

    public final int kind;
    public final i_2 owner;
    public final View firstView;
    public final View secondView;

    /**
     * Kind comes last here but first in the fields.
     */
    public ViewActionRunnable(i_2 owner, View firstView, View secondView, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void run() {
        // Kind 0 passes owner.w; every other kind passes owner.g.
        switch (kind) {
        case 0:
            i_2.c(owner.w, firstView, secondView);
            break;
        default:
            i_2.c(owner.g, firstView, secondView);
            break;
        }
    }
}
