/*
 * Fragment whose whole view is a ComposeView hosting the promo code screen content.
 * OfferClickListener places it in the main fragment host when the redeem button is tapped.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;

public final class ComposeFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // requireContext throws IllegalStateException when the fragment is not attached, so the
        // view is only built with a live context.
        Context context = requireContext();
        ComposeView composeView = new ComposeView(context);
        composeView.setContent(PromoCodeScreen.content(this));
        return composeView;
    }
}
