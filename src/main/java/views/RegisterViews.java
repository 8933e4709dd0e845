package views;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import analytics.CheckedChangeHandler;
import app.onboarding3.RegisterFragment;

import fi.seehowyoueat.coach.R;

/**
 * The views of the onboarding registration page (fragment_onboarding_register_page) that
 * RegisterFragment and its submit button use. bind() looks them up in the page's new view, so
 * they always belong to the page shown last.
 */
public final class RegisterViews {
    public static CheckBox termsCheckBox;
    public static CheckBox emailCheckBox;
    public static EditText nameInput;
    public static EditText emailInput;
    /** The coach or invite code, e.g. "#ABC-123". */
    public static EditText extraInput;
    public static TextView infoText;
    public static Button actionButton;

    public static void bind(View view) {
        termsCheckBox = view.findViewById(R.id.mTermsOfferAcceptedCheck);
        emailCheckBox = view.findViewById(R.id.frag_welcome_register_email_check);
        nameInput = view.findViewById(R.id.frag_welcome_register_first_name);
        emailInput = view.findViewById(R.id.frag_welcome_register_email);
        extraInput = view.findViewById(R.id.frag_welcome_register_code);
        infoText = view.findViewById(R.id.frag_welcome_register_info);
        actionButton = view.findViewById(R.id.frag_welcome_register_submit);
    }

    /**
     * An e-mail keyboard for the e-mail field, capitalised words for the name and capitals for the
     * code.
     */
    public static void setUpInputs() {
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        extraInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    }

    /**
     * The e-mail letter checkbox logs its changes for the page (CheckedChangeHandler mode 0).
     */
    public static void attach(RegisterFragment page, Object contextObject) {
        emailCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(page, contextObject, 0));
    }
}
