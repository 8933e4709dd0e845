package sharescreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.screens.BaseFragment;
import app.screens.OfferFragment;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.MainActivity;

/**
 * Shown once to a free user who shares the today screen: sharing the diary belongs to the full
 * version. One button opens the offer screen, the other closes this one.
 */
public class ShareFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_offer, container, false);
        view.findViewById(R.id.share_offer_button).setOnClickListener(v -> ((MainActivity) requireActivity()).showFragment(OfferFragment.newInstance()));
        view.findViewById(R.id.share_offer_close).setOnClickListener(v -> requireActivity().onBackPressed());
        return view;
    }
}
