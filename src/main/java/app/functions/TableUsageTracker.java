/*
 * Counts observers per table index and reports which tables switched between observed and
 * unobserved since the last report. onAdded and onRemoved change counts and raise pendingSync only
 * when a count crosses between zero and one. collectChanges then turns counts into per-table
 * change codes and clears the flag. All methods lock on the tracker, so counts, states and the
 * flag change together.
 */
package app.functions;

import java.util.Arrays;

public final class TableUsageTracker {
    public final long[] observerCounts;
    public final boolean[] activeStates;
    public final int[] changes;
    public boolean pendingSync;

    /**
     * The argument is the number of tables; table ids are indices from 0 to one less than it.
     */
    public TableUsageTracker(int i) {
        this.observerCounts = new long[i];
        this.activeStates = new boolean[i];
        this.changes = new int[i];
    }

    public final int[] collectChanges() {
        synchronized (this) {
            if (!this.pendingSync) {
                // Null means nothing has crossed between zero and one since the last call.
                return null;
            }
            long[] counts = this.observerCounts;
            int length = counts.length;
            // Example: counts {2, 0} with states {false, true} give changes {1, 2} and leave
            // states {true, false}.
            for (int i = 0; i < length; i++) {
                boolean active = counts[i] > 0;
                boolean[] states = this.activeStates;
                int[] changed = this.changes;
                // 1 = became active, 2 = became inactive, 0 = unchanged
                if (active != states[i]) {
                    changed[i] = active ? 1 : 2;
                } else {
                    changed[i] = 0;
                }
                states[i] = active;
            }
            this.pendingSync = false;
            // A copy is returned so callers cannot alter the array reused on the next call.
            return (int[]) this.changes.clone();
        }
    }

    public final boolean onAdded(int... tableIds) {
        com.google.android.gms.internal.play_billing.c_2.j("tableIds", tableIds);
        synchronized (this) {
            boolean changed = false;
            // A table id repeated in one call is counted each time, but only the step from 0 marks
            // a change.
            for (int i : tableIds) {
                long[] counts = this.observerCounts;
                long previous = counts[i];
                counts[i] = 1 + previous;
                if (previous == 0) {
                    this.pendingSync = true;
                    changed = true;
                }
            }
            return changed;
        }
    }

    public final boolean onRemoved(int... tableIds) {
        com.google.android.gms.internal.play_billing.c_2.j("tableIds", tableIds);
        synchronized (this) {
            boolean changed = false;
            for (int i : tableIds) {
                long[] counts = this.observerCounts;
                long previous = counts[i];
                counts[i] = previous - 1;
                if (previous == 1) {
                    this.pendingSync = true;
                    changed = true;
                }
            }
            return changed;
        }
    }

    /**
     * After reset, the next collectChanges reports every table with a positive count as newly
     * active.
     */
    public final void reset() {
        synchronized (this) {
            Arrays.fill(this.activeStates, false);
            this.pendingSync = true;
        }
    }
}
