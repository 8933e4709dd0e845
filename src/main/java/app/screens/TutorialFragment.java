/*
 * Swipe tutorial overlay. Its button gets an ActionClickListener with code 13. When its view is
 * destroyed, it passes a done key with true to the prefs helper, choosing the key by whether a
 * TutorialText argument was given.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core2.ActionClickListener;
import fi.seehowyoueat.coach.R;

public class TutorialFragment extends BaseFragment {
    /**
     * Set in onCreateView when the arguments carry a TutorialText string. It selects the
     * today_swipe key over the tip_swipe key.
     */
    public boolean hasTutorialText = false;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Without a container, no view or listener is created.
        if (viewGroup == null) {
            return null;
        }
        if (this.getArguments() != null && this.getArguments().getString("TutorialText") != null) {
            this.hasTutorialText = true;
        }
        View viewInflate = layoutInflater.inflate(R.layout.fragment_tips_tutorial, viewGroup, false);
        ((Button) viewInflate.findViewById(R.id.frag_tips_tutorial_button)).setOnClickListener(new ActionClickListener(13, this));
        return viewInflate;
    }

    @Override
    public final void onDestroyView() {
        if (this.hasTutorialText) {
            // Runs on every view teardown, whether or not the button was tapped.
            com.google.android.gms.common.f_2.b(getActivity()).p("tutorial.done.today_swipe", true);
        } else {
            com.google.android.gms.common.f_2.b(getActivity()).p("tutorial.done.tip_swipe", true);
        }
        super.onDestroyView();
    }
}
