package coach.settings;

import android.view.View;

import app.core2.ActionClickListener;
import app.screens.BaseFragment;
import fi.seehowyoueat.coach.R;

/**
 * Base of the settings screens: each has the settings action bar, whose back arrow closes it.
 */
public class SettingsBaseFragment extends BaseFragment {

    /** The back arrow (actionBackButton) goes back (ActionClickListener kind 18). */
    public final void setupBackButton(View root) {
        root.findViewById(R.id.actionBackButton).setOnClickListener(new ActionClickListener(18, this));
    }
}
