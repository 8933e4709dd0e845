/*
 * Handles clicks on the nutrition screen by mode: 0 opens the drinks panel or dismisses tutorials,
 * 1 explains the oil spoon in a dialog, and any other mode goes back. When a tutorial is shown on
 * the clicked view, modes 0 and 1 first pass true under their own "tutorial.done" key and remove
 * the tutorials from that view. Before the drinks panel is made visible, tutorial hints whose
 * on-screen area overlaps the panel are paused.
 */
package app.meal.details;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.view.View;

import fi.seehowyoueat.coach.R;

import java.util.LinkedList;

import app.share.TutorialManager;
import app.share.TutorialViewInfo;
import app.share.ViewTutorialState;

public final class TutorialClickListener implements View.OnClickListener {

    public final int mode;
    public final NutritionFragment owner;

    public TutorialClickListener(final NutritionFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        switch (mode) {

            default:

                owner.getActivity().onBackPressed();
                return;

            case 0:
                if (TutorialManager.isTutorialShown(v)) {
                    owner.preferences.p("tutorial.done.meal_drink", true);
                    TutorialManager.removeTutorials(v);
                }

                // The panel's rectangle is read once, before its visibility changes, and reused
                // for every overlap test below; tutorialPanelRect is refilled for each tutorial
                // view.
                final Rect nutritionPanelRect = new Rect();
                final Rect tutorialPanelRect = new Rect();
                final View nutritionPanel = owner.drinksLayout;

                nutritionPanel.getGlobalVisibleRect(nutritionPanelRect);

                if (nutritionPanel.getVisibility() != View.VISIBLE) {
                    // Raised above its sibling views before the overlapping hints are paused and
                    // before it becomes visible.
                    nutritionPanel.bringToFront();
                    final View mealParent = owner.getView();
                    // pause the tutorials whose views are covered by the panel
                    for (final View v1 : (LinkedList<View>) TutorialManager.getTutorialViews(mealParent)) {
                        v1.getGlobalVisibleRect(tutorialPanelRect);
                        if (Rect.intersects(nutritionPanelRect, tutorialPanelRect)) {
                            final TutorialManager helper1 = owner.tutorialHelper;
                            final View targetView = TutorialManager.findTutorialHost(v1);
                            final ViewTutorialState record = (ViewTutorialState)targetView.getTag(R.id.tutorial_view_info_key);
                            if (record == null) {
                                continue;
                            }
                            for (final TutorialViewInfo entry : (LinkedList<TutorialViewInfo>) record.queue) {
                                // Only the queue entry for this tutorial view is changed. An entry
                                // already paused ends the search without another updateTutorials
                                // call, so each overlapping hint is paused and refreshed at most
                                // once.
                                if (!entry.view.equals(v1)) {
                                    continue;
                                }
                                if (entry.paused) {
                                    break;
                                }

                                entry.paused = true;
                                helper1.updateTutorials(targetView, true);
                                break;
                            }
                        }
                    }

                    nutritionPanel.setVisibility(View.VISIBLE);

                } else {
                    // When the panel is already visible, the click only calls
                    // dismissVisibleTutorials and leaves the panel's visibility as it is here.
                    owner.dismissVisibleTutorials();
                }
                return;

            case 1:
                if (TutorialManager.isTutorialShown(v)) {
                    owner.preferences.p("tutorial.done.meal_oilspoon", true);
                    TutorialManager.removeTutorials(v);
                }
                new AlertDialog.Builder(owner.getActivity())
                    .setTitle(R.string.oil_spoon_title)
                    .setMessage(R.string.oil_spoon_message)
                    .setPositiveButton(R.string.button_ok, null)
                    .setCancelable(true)
                    .show();
        }
    }
}
