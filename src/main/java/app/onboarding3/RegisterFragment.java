/*
 * Shows the onboarding sign-up page, with name, email and extra fields and a terms checkbox.
 * onAttach requires the activity to implement RegisterPageListener. onCreateView inflates the
 * layout, logs the shown events, and takes its field references from the static RegisterViews
 * holder after binding. It then sets hints and listeners and hands the listener to the action
 * button's click handler. The references live only as long as the view and are cleared in
 * onDestroyView.
 */
package app.onboarding3;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.AnalyticsEvents;
import analytics.CheckedChangeHandler;
import analytics.EventLogTask;
import app.screens.FieldWatcher;
import app.ui.StringFormatter;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;
import access.AccessChecks;
import views.RegisterViews;
import ui.search.PerformClickTouchListener;
import ui.search.SearchTouchListener;


public class RegisterFragment extends OnboardingFragment {
  public static final int defaultFlag = 0;
  public RegisterPageListener listener;
  public EditText nameField;
  public EditText emailField;
  public EditText extraField;
  public CheckBox termsCheckBox;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // A failed cast is rethrown with a message naming the activity and RegisterPageListener.
      this.listener = (RegisterPageListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement " + RegisterPageListener.class.getSimpleName());
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // With no container nothing is inflated, so the field references stay unset.
    if (container == null) {
      return null;
    }
    View view = inflater.inflate(R.layout.fragment_onboarding_register_page, container, false);

    ImageView skipButton = view.findViewById(R.id.exit_button_register_page);
    ImageView headerImage = view.findViewById(R.id.frag_register_page_header);
    com.google.android.gms.common.f_2.b(view.getContext()).q("after_onboarding");

    // The shown event carries ob_page_7 and ob_sign_up_page, the results of n() and o() on the f_2
    // handle, and whether registration is required.
    AnalyticsEvents.logOnboardingEvent(
        "shown",
        null,
        com.google.android.gms.common.f_2.b(view.getContext()).n(),
        "ob_page_7",
        "ob_sign_up_page",
        com.google.android.gms.common.f_2.b(view.getContext()).o(),
        null,
        AccessChecks.isRegistrationRequired(view.getContext()),
        null,
        null);

    // The skip button is always hidden on this page.
    skipButton.setVisibility(View.GONE);
    headerImage.setImageResource(R.drawable.coach_header_image);
    // Exactly one title event is queued on the container's executor, Expert_title or Normal_title,
    // depending on what c() gives for EXPERT_TITLE_SHOWN.
    if (com.google.android.gms.common.f_2.b(getContext()).c("EXPERT_TITLE_SHOWN", false)) {
      ShyeApplication.getContainer().executor.execute(new EventLogTask(3, "Expert_title", "Onboarding register page"));
    } else {
      ShyeApplication.getContainer().executor.execute(new EventLogTask(3, "Normal_title", "Onboarding register page"));
    }

    // bind must run before the static RegisterViews fields are read, or the fragment would copy
    // stale or null references.
    RegisterViews.bind(view);
    termsCheckBox = RegisterViews.termsCheckBox;
    emailField = RegisterViews.emailInput;
    nameField = RegisterViews.nameInput;
    extraField = RegisterViews.extraInput;

    String name = getResources().getString(R.string.intro_first_name_placeholder);
    String email = getResources().getString(R.string.intro_email_placeholder);
    String optional = getResources().getString(R.string.optional);
    // Fields are marked optional when registration is not required
    if (!AccessChecks.isRegistrationRequired(getContext())) {
      // Each hint becomes the placeholder, a space and the optional text.
      name = StringFormatter.concat(name, " ", optional);
      email = StringFormatter.concat(email, " ", optional);
    }
    nameField.setHint(name);
    emailField.setHint(email);

    TextView moreInfoButton = RegisterViews.infoText;
    moreInfoButton.setText(R.string.intro_register_info2);

    RegisterViews.setUpInputs();

    // A single FieldWatcher is shared by all three fields, so an edit to any of them reaches the
    // same handler.
    FieldWatcher watcher = new FieldWatcher(this);
    nameField.addTextChangedListener(watcher);
    emailField.addTextChangedListener(watcher);
    extraField.addTextChangedListener(watcher);

    RegisterViews.attach(this, null);
    // The listener is copied into a final local and passed to the action button's click handler.
    final RegisterPageListener listener2 = this.listener;

    RegisterViews.actionButton.setOnTouchListener(new PerformClickTouchListener(7));
    RegisterViews.actionButton.setOnClickListener(new androidx.appcompat.widget.ScreenClickListener(listener2, null));

    TextView terms_conditions = view.findViewById(R.id.frag_welcome_register_terms_conditions);
    // The terms text is an HTML link built from terms_url and intro_terms. LinkMovementMethod
    // makes the link respond to taps.
    terms_conditions.setText(Html.fromHtml(String.format("<a href=\"%s\">%s</a>", getString(R.string.terms_url), getString(R.string.intro_terms))));
    terms_conditions.setMovementMethod(LinkMovementMethod.getInstance());

    termsCheckBox.setOnTouchListener(new SearchTouchListener(4, this));

    // Checkbox changes go to a CheckedChangeHandler built with this fragment and the inflated
    // view.
    termsCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, view, 1));
    return view;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onDestroyView() {
    // The references are dropped with the destroyed view hierarchy; a later onCreateView sets them
    // again.
    nameField = null;
    emailField = null;
    extraField = null;
    termsCheckBox = null;
    super.onDestroyView();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }
}
