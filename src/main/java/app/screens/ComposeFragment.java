package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import app.animation.LambdaDispatcher;
import b2.ComposableLambda;

/**
 * Builds a fresh ComposeView as its whole view. The container and bundle passed in are not used.
 */
public final class ComposeFragment extends androidx.fragment.app.b_2 {
    @Override
    public final View E(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Context context = V();
        ComposeView composeView = new ComposeView(context, null, 6, 0);
        composeView.setContent(new ComposableLambda(new LambdaDispatcher(18, this), true, 763186217));
        return composeView;
    }
}
