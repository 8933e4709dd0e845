/*
 * Builds the onboarding register page: views are bound through RegisterViews, copied into this
 * fragment's fields, and given listeners for text changes, submit, exit, the terms link and the
 * terms checkbox. The field references hold only between onCreateView and onDestroyView, which
 * clears them.
 */
package app.screens;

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

import fi.seehowyoueat.coach.R;
import listeners.CheckedChangeHandler;
import register.RegisterViews;
import ui.search.PerformClickTouchListener;
import ui.search.SearchTouchListener;

public class RegisterFragment extends BaseFragment {
    public EditText firstNameField;
    public EditText lastNameField;
    public EditText emailField;
    public CheckBox termsCheckBox;

    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is no view, so none of the bindings below run and the fields
        // stay null.
        if (container == null)
            return null;

        View rootView = inflater.inflate(R.layout.fragment_onboarding_register_page, container, false);


        ImageView exitButton = (ImageView) rootView.findViewById(R.id.exit_button_register_page);
        exitButton.setImageResource(R.drawable.icon_x);

        exitButton.setOnClickListener(new com.google.android.material.datepicker.ToolbarButtonListener(7, this));

        // Binding comes before any RegisterViews field is read; the fields below are copied from
        // RegisterViews right after it.
        RegisterViews.bindViews(rootView);
        termsCheckBox = RegisterViews.termsCheckBox;
        lastNameField = RegisterViews.lastNameField;
        firstNameField = RegisterViews.firstNameField;
        emailField = RegisterViews.emailField;

        RegisterViews.infoText.setText(R.string.intro_register_info2);

        RegisterViews.refresh();


        // One watcher of kind 0 serves all three fields, so an edit in any of them reaches the
        // same afterTextChanged path.
        FieldWatcher watcher = new FieldWatcher(this);
        firstNameField.addTextChangedListener(watcher);
        lastNameField.addTextChangedListener(watcher);
        emailField.addTextChangedListener(watcher);


        RegisterViews.setListeners(null, this);
        RegisterViews.submitButton.setOnTouchListener(new PerformClickTouchListener(7));
        RegisterViews.submitButton.setOnClickListener(new androidx.appcompat.widget.ScreenClickListener(null, this));

        TextView termsText = (TextView)rootView.findViewById(R.id.frag_welcome_register_terms_conditions);

        // The terms link is an HTML anchor built from the URL and label resources; Html.fromHtml
        // turns it into a link span, and LinkMovementMethod makes taps on it open the URL.
        String link = String.format("<a href=\"%s\">%s</a>", getString(R.string.terms_url), getString(R.string.intro_terms));
        termsText.setText(Html.fromHtml(link));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());


        // The touch listener sees touch events before the checkbox's own handling, while the
        // checked-change handler reacts once its state flips.
        termsCheckBox.setOnTouchListener(new SearchTouchListener(2, this));
        termsCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(1, this));


        return rootView;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    @Override
    public final void onDestroyView() {
        // Drops the view references once the view is gone; from here until the next onCreateView
        // these fields are null, so code using them must check.
        firstNameField = null;
        lastNameField = null;
        emailField = null;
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
