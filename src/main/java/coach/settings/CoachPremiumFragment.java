package coach.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core2.ActionClickListener;
import fi.seehowyoueat.coach.R;

/**
 * "Coach features" in the settings menu: a short description of what the coach gives, with a
 * button that opens the coach feature popup (ActionClickListener kind 17).
 */
public class CoachPremiumFragment extends SettingsBaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_settings_coach_premium, container, false);
        setupBackButton(root);
        root.findViewById(R.id.coach_premium_features_button).setOnClickListener(new ActionClickListener(17, this));
        return root;
    }
}
