package common;

import app.screens.ActionClickListener;

import fi.telretix.shye.MainActivity;

/**
 * The step after the Goals & Benefits next button: it closes the goal screen, whose onPause then
 * saves the goal and benefits. ActionClickListener runs it at once, or keeps it on the fragment
 * while Android 13 and later asks for the notification permission.
 */
public final class HideVisitor {
    public final ActionClickListener listener;

    public HideVisitor(ActionClickListener listener) {
        this.listener = listener;
    }

    public final void visit() {
        ((MainActivity) listener.fragment.getActivity()).onBackPressed();
    }
}
