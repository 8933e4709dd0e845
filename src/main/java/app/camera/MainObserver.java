package app.camera;

import androidx.lifecycle.Observer;

import fi.telretix.shye.MainActivity;

/**
 * Kind 1: MainActivity follows the day page shown in the today tab, so it can find that page's
 * fragment ("f" + currentTabIndex) later.
 */
public final class MainObserver implements Observer<Integer> {
    public final int kind;
    public final Object target;

    public MainObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Integer value) {
        switch (kind) {
            case 1:
                if (value != null) {
                    ((MainActivity) target).currentTabIndex = value;
                }
                return;
            default:
                return;
        }
    }
}
