package register;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.screens.RegisterFragment;
import listeners.CheckedChangeHandler;

import fi.seehowyoueat.coach.R;

/**
 * The views of the older registration form (app.screens.RegisterFragment), which inflates the
 * same page layout as the onboarding registration: the name, e-mail and third text field (the
 * onboarding page's code field), the e-mail letter and terms checkboxes, the info text and the
 * submit button. bindViews() looks them up in the form's new view.
 */
public final class RegisterViews {
    public static CheckBox termsCheckBox;
    public static CheckBox emailCheckBox;
    public static EditText firstNameField;
    public static EditText lastNameField;
    public static EditText emailField;
    public static TextView infoText;
    public static Button submitButton;

    public static void bindViews(View view) {
        termsCheckBox = view.findViewById(R.id.mTermsOfferAcceptedCheck);
        emailCheckBox = view.findViewById(R.id.frag_welcome_register_email_check);
        firstNameField = view.findViewById(R.id.frag_welcome_register_first_name);
        lastNameField = view.findViewById(R.id.frag_welcome_register_code);
        emailField = view.findViewById(R.id.frag_welcome_register_email);
        infoText = view.findViewById(R.id.frag_welcome_register_info);
        submitButton = view.findViewById(R.id.frag_welcome_register_submit);
    }

    /**
     * The same keyboards as the onboarding page: capitalised words for the name, an e-mail
     * keyboard for the e-mail field and capitals for the third field.
     */
    public static void refresh() {
        firstNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        lastNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    /**
     * The e-mail letter checkbox logs its changes for the form (CheckedChangeHandler mode 0).
     */
    public static void setListeners(Object contextObject, RegisterFragment form) {
        emailCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(0, form));
    }
}
