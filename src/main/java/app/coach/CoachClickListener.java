package app.coach;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import access.AccessChecks;
import app.ui.tracker.DrinkAdapter;
import adapters.WaterAdapter;
import analytics.Analytics;
import app.core2.AlertDialogBuilder;
import app.core2.AlertParams;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.utils.CustomEditText;
import fi.seehowyoueat.coach.R;
import host.HostActivity;
import meal.DrinkEntry;
import meal.DrinkType;
import app.util.AppNavigator;
import notes.DailyNotesFragment;
import rows.TileRow;
import app.sharing.ActionClickListener;
import app.sharing.BaseActivity;
import sharing.FragmentHostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * action selects the handler. Several cases read DEFAULT_ROW_COUNT into an unused local.
 */
public final class CoachClickListener implements View.OnClickListener {
    public final DayTilesFragment owner;
    public final int action;

    public CoachClickListener(DayTilesFragment fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    public final void onClick(View view) {
        DayTilesFragment fragment = this.owner;
        switch (this.action) {
            // Asks to confirm turning drink tracking off. Yes runs CoachDialogClickListener action
            // 0, which sets tracking mode 3.
            case 0:
                int i = DayTilesFragment.DEFAULT_ROW_COUNT;
                AlertDialogBuilder builder = new AlertDialogBuilder(fragment.U());
                builder.setTitle(R.string.no_drink_tracking);
                builder.setMessage(R.string.no_drink_tracking_text);
                CharSequence yesText = fragment.p(R.string.button_yes);
                CoachDialogClickListener coachDialogClickListener = new CoachDialogClickListener(fragment, 0);
                AlertParams params = (AlertParams) builder.params;
                params.positiveButtonText = yesText;
                params.positiveButtonListener = coachDialogClickListener;
                CharSequence noText = fragment.p(R.string.button_no);
                ActionClickListener actionClickListener = new ActionClickListener(8);
                params.negativeButtonText = noText;
                params.negativeButtonListener = actionClickListener;
                builder.create().show();
                return;
            case 1:
                // Adds one row of six empty drinks, up to three rows
                DrinkAdapter drinkAdapter = fragment.drinkAdapter;
                List<DrinkEntry> entrys = drinkAdapter.items;
                int totalRowCount = entrys.size();
                // 18 slots is the cap of three rows. The row is topped up to the cap, so 15 slots
                // gain only 3.
                if (totalRowCount != 18) {
                    int max = Math.min(totalRowCount + 6, 18);
                    for (int k = totalRowCount; k < max; k++) {
                        entrys.add(new DrinkEntry(DrinkType.EMPTY));
                    }
                    drinkAdapter.a.c(totalRowCount, max - totalRowCount);
                    ((DayTilesFragment) drinkAdapter.listener).updateDrinkButtons();
                    return;
                }
                return;
            case 2:
                DrinkAdapter adapter = fragment.drinkAdapter;
                List items = adapter.items;
                int itemCount = items.size();
                // The first row is never removed. The last six slots go only when all are empty;
                // 18 slots clears 12 to 17, otherwise a toast is shown.
                if (itemCount <= 6) {
                    return;
                }
                int firstIndexOfLastRow = itemCount - 6;
                boolean hasNonEmpty = false;
                for (int k = firstIndexOfLastRow; k < itemCount; k++) {
                    if (((DrinkEntry) items.get(k)).type != DrinkType.EMPTY) {
                        hasNonEmpty = true;
                        break;
                    }
                }
                if (hasNonEmpty) {
                    Toast.makeText(ShyeApplication.instance, "Remove non-empty drinks from the last row first.", Toast.LENGTH_SHORT).show();
                    return;
                }
                items.subList(firstIndexOfLastRow, itemCount).clear();
                adapter.a.d(firstIndexOfLastRow);
                ((DayTilesFragment) adapter.listener).updateDrinkButtons();
                return;
            // Asks to enable water tracking. Yes runs CoachDialogClickListener action 1, which
            // sets tracking mode 2.
            case 3:
                int i2 = DayTilesFragment.DEFAULT_ROW_COUNT;
                AlertDialogBuilder builder2 = new AlertDialogBuilder(fragment.U());
                builder2.setTitle(R.string.feature_list_5);
                builder2.setMessage(R.string.enable_water_tracking_text);
                CharSequence yesText2 = fragment.p(R.string.button_yes);
                CoachDialogClickListener coachDialogClickListener2 = new CoachDialogClickListener(fragment, 1);
                AlertParams params2 = (AlertParams) builder2.params;
                params2.positiveButtonText = yesText2;
                params2.positiveButtonListener = coachDialogClickListener2;
                CharSequence noText2 = fragment.p(R.string.button_no);
                ActionClickListener actionClickListener2 = new ActionClickListener(9);
                params2.negativeButtonText = noText2;
                params2.negativeButtonListener = actionClickListener2;
                builder2.create().show();
                return;
            case 4:
                WaterAdapter waterAdapter = fragment.waterAdapter;
                TileRow row = new TileRow(0);
                ArrayList rows = waterAdapter.rows;
                // Water rows are capped at three. The refresh calls, scroll and tracking dialog
                // still run when no row was added.
                if (rows.size() != 3) {
                    rows.add(row);
                }
                waterAdapter.d();
                waterAdapter.onRowsChanged();
                // The scroll is posted so it runs after this click returns. CoachRunnable action 0
                // logs "Add row" and scrolls to the bottom.
                fragment.tilesScrollView.post(new CoachRunnable(fragment, 0));
                fragment.showTrackingDialog(fragment.waterAdapter.getMode());
                return;
            case 5:
                int i3 = DayTilesFragment.DEFAULT_ROW_COUNT;
                Analytics.logEvent("Delete row", "Coach");
                WaterAdapter lastRowAdapter = fragment.waterAdapter;
                // Removes the row at one below lastRowAdapter.a(), then refreshes the adapter and
                // shows the tracking dialog for the current mode.
                int lastIndex = lastRowAdapter.a() - 1;
                lastRowAdapter.rows.remove(lastIndex);
                lastRowAdapter.d();
                lastRowAdapter.onRowsChanged();
                fragment.showTrackingDialog(fragment.waterAdapter.getMode());
                return;
            case 6:
                int i4 = DayTilesFragment.DEFAULT_ROW_COUNT;
                // Registers refreshTimer as a back-press callback tied to the activity's
                // lifecycle, then requests the soft keyboard for the notes field.
                fragment.U().getOnBackPressedDispatcher().addCallback(fragment.U(), fragment.refreshTimer);

                Context context = (BaseActivity) fragment.i();
                CustomEditText editText = fragment.dailyNotesEditText;
                ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(editText, 1);
                return;
            case 7:
                int i5 = DayTilesFragment.DEFAULT_ROW_COUNT;
                // Both checks must pass to open daily notes. Otherwise the offer screen opens, but
                // only when the host fragment has an activity.
                if (AccessChecks.isSubscribed(fragment.k()) && AccessChecks.isEligible(fragment.k())) {
                    FragmentHostActivity hostActivity = (MainActivity) fragment.i();
                    androidx.fragment.app.b_2 dailyNotes = new DailyNotesFragment();
                    dailyNotes.Y(new Bundle());
                    hostActivity.showFragment(dailyNotes);
                    AccessChecks.setOfferShown(fragment.k(), false);
                } else {
                    fragment.trackerState.q("daily_note");
                    HostActivity activity = ((TodayFragment) fragment.hostFragment).i();
                    if (activity != null) {
                        AppNavigator.openOfferScreen(activity);
                    }
                    fragment.trackerState.w("offer.shown.from", "DailyNotes");
                }
                return;
            default:
                // Same offer path for the water tracker. The water list also gives up focus.
                fragment.trackerState.q("water_tracker");
                HostActivity offerActivity = ((TodayFragment) fragment.hostFragment).i();
                if (offerActivity != null) {
                    AppNavigator.openOfferScreen(offerActivity);
                }
                fragment.waterRecyclerView.clearFocus();
                return;
        }
    }
}
