package tasks;

import app.meal.details.MonitorFragment;

/**
 * Posted a second after each energy change (kind 5). Only the newest posted change is written, with
 * the same write MonitorFragment.onPause makes; an older sequence number means another change came
 * after it.
 */
public final class SaveEnergyTask implements Runnable {
    public final int sequence;
    public final int kind;
    public final MonitorFragment fragment;

    public SaveEnergyTask(int sequence, int kind, MonitorFragment fragment) {
        this.sequence = sequence;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MonitorFragment fragment = this.fragment;
        if (fragment.saveSequence == sequence && fragment.database != null && fragment.meal != null) {
            fragment.saveSequence = -1;
            fragment.database.saveAsync(fragment.meal);
        }
    }
}
