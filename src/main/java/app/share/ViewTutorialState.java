package app.share;

import java.util.LinkedList;

/**
 * Tutorials of one target view, kept as the target's tag under R.id.tutorial_view_info_key.
 */
public final class ViewTutorialState {
    public final LinkedList<TutorialViewInfo> queue = new LinkedList<>();
}
