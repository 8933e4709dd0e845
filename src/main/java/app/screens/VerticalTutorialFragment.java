/*
 * Vertical-swipe variant of the tutorial overlay. Its button gets an ActionClickListener with code
 * 14, and when its view is destroyed it passes tutorial.done.vertical_swipe with true to the prefs
 * helper.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core2.ActionClickListener;
import fi.seehowyoueat.coach.R;

public class VerticalTutorialFragment extends BaseFragment {
    public static final int DEFAULT_VERTICAL_PAGE = 0;
    /**
     * Set when a TutorialText argument is present. Both onDestroyView branches use the same key,
     * so it does not change the result.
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
        View viewInflate = layoutInflater.inflate(R.layout.fragment_tips_tutorial_vertical, viewGroup, false);
        ((Button) viewInflate.findViewById(R.id.frag_tips_tutorial_button)).setOnClickListener(new ActionClickListener(14, this));
        return viewInflate;
    }

    @Override
    public final void onDestroyView() {
        // Runs on every view teardown, whether or not the button was tapped.
        if (this.hasTutorialText) {
            com.google.android.gms.common.f_2.b(getActivity()).p("tutorial.done.vertical_swipe", true);
        } else {
            com.google.android.gms.common.f_2.b(getActivity()).p("tutorial.done.vertical_swipe", true);
        }
        super.onDestroyView();
    }
}
