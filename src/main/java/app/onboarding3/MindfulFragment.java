/*
 * Builds the second onboarding page, ob_page_2 (ob_become_mindful_page), as a Compose view. E logs
 * an onboarding-screen event, then returns a ComposeView on V() whose b2.b_2 content wraps an
 * OnboardingPageContent made from the view and this fragment. The OnboardingFragment base requires
 * the host context to implement OnNextListener.
 */
package app.onboarding3;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import analytics.AnalyticsEvents;

public final class MindfulFragment extends OnboardingFragment {
  @Override
  public final View E(LayoutInflater layoutInflater,
                      ViewGroup container,
                      Bundle savedInstanceState) {
    // Logging depends on k() being non-null; creating the view does not.
    if (k() != null) {
      AnalyticsEvents.logOnboardingScreen(null,
          k(),
          1,
          "ob_page_2",
          "ob_become_mindful_page",
            null,
          null,
          null);
    }
    Context context = V();
    AttributeSet attrs = null;
    int defaultsMask = 6;
    int defStyleAttr = 0;
    ComposeView composeView = new ComposeView(context, attrs, defaultsMask, defStyleAttr);
    Object ignored = b2.c_2.a;
    b2.b_2 content = new b2.b_2(new OnboardingPageContent(composeView, this, 1), true, 1517926158);
    composeView.setContent(content);
    return (composeView);
  }
}
