package booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.screens.BaseFragment;
import app.screens.OfferFragment;
import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;

/**
 * Shown instead of the booking page to users without coach access: it explains that booking
 * comes with the coach, and its button opens the coach offer.
 */
public class NeedAccessFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_need_access, container, false);
        root.findViewById(R.id.need_access_offer_button).setOnClickListener(
                view -> ((MainActivity) requireActivity()).showFragment(OfferFragment.newInstance()));
        root.findViewById(R.id.need_access_back_button).setOnClickListener(
                view -> requireActivity().onBackPressed());
        return root;
    }
}
