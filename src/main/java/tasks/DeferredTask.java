package tasks;

import androidx.appcompat.app.ActionBar;

import app.sharing.TabSelectListener;

import fi.telretix.shye.MainActivity;

/**
 * Kind 2: posted by TabSelectListener after a tab is selected. The action bar is shown for the
 * selected tab when flag is set and hidden otherwise (the extra tab has its own header); the
 * title padding is cleared either way.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object tab;
    public final boolean flag;

    public DeferredTask(int kind, Object target, Object tab, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.tab = tab;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                MainActivity activity = ((TabSelectListener) target).activity;
                activity.clearTitlePadding();
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    if (flag) {
                        actionBar.show();
                    } else {
                        actionBar.hide();
                    }
                }
                return;
            default:
                return;
        }
    }
}
