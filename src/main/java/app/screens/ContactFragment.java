/*
 * Builds the contact sign-up page. Name and email are prefilled from the "storedUserInfo"
 * preferences, the two check boxes are toggled by touch and report to CheckedChangeListener, the
 * terms label becomes a link, and the continue button is handled by a ScreenClickListener given
 * code 3 and the root view. A back-press callback is added on each resume and removed on the
 * following pause. The dialog helpers and the static refreshOnMainThread route OK presses back to
 * a PostedTask with code 12 on the application's main handler.
 */
package app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import app.camera.dispatch.BackPressCallback;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;
import tasks.PostedTask;

import java.util.Locale;

public class ContactFragment extends BaseFragment{

    public com.google.android.gms.common.f_2 signInClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contact_page, container, false);

        signInClient = com.google.android.gms.common.f_2.b(getActivity());
        getActivity().getWindow();


        // Prefill the stored first name
        EditText etUserName = view.findViewById(R.id.frag_welcome_register_first_name);
        // getString falls back to "" when nothing is stored yet, so a first visit shows empty
        // fields and never null.
        etUserName.setText(getContext().getSharedPreferences("storedUserInfo", Context.MODE_PRIVATE)
                .getString("storedFirstName", ""));


        // Prefill the stored email
        EditText etEmail = view.findViewById(R.id.frag_welcome_register_email);
        etEmail.setText(getContext().getSharedPreferences("storedUserInfo", Context.MODE_PRIVATE)
                .getString("storedEmail", ""));


        CheckBox cbEmailAllowed = view.findViewById(R.id.frag_welcome_register_email_check);
        // Each box gets a touch toggle and a check listener; setChecked from the toggle is what
        // triggers the check listener.
        cbEmailAllowed.setOnTouchListener(new TouchCheckToggleListener(cbEmailAllowed,0));
        cbEmailAllowed.setOnCheckedChangeListener(new CheckedChangeListener(this,0));

        CheckBox cbTermsAllowed = view.findViewById(R.id.mTermsOfferAcceptedCheck);
        cbTermsAllowed.setOnTouchListener(new TouchCheckToggleListener(cbTermsAllowed, 1));
        cbTermsAllowed.setOnCheckedChangeListener(new CheckedChangeListener(this,1));

        // Terms and conditions label links to the terms page
        TextView tvTnC = view.findViewById(R.id.frag_welcome_register_terms_conditions);
        tvTnC.setText(Html.fromHtml(String.format("<a href=\"%s\">%s</a>", getString(R.string.terms_url),getString(R.string.intro_terms))));
        // Without LinkMovementMethod the anchor would render as a link but taps would not open the
        // terms URL.
        tvTnC.setMovementMethod(LinkMovementMethod.getInstance());


        ImageView pageImage = view.findViewById(R.id.pageImage);

        String lang = Locale.getDefault().toString();
        // Locale.toString includes the country, so only the Finland Finnish locale replaces the
        // image; every other locale keeps the layout's default.
        if(lang.equals("fi_FI")){
            pageImage.setImageResource(R.drawable.coach_signup_fi);
        }


        // Listen to continue button
        Button continueButton = view.findViewById(R.id.frag_welcome_register_continue);
        continueButton.setOnClickListener(new androidx.appcompat.widget.ScreenClickListener(this, 3, view));


        return view;
    }


    /**
     * The fragment must be attached when this runs, because its activity is used to reach the
     * application's main handler.
     */
    public static void refreshOnMainThread(ContactFragment fragment) {
        ShyeApplication.from(fragment.getActivity()).mainHandler.post(new PostedTask(12, fragment));
    }


    @Override
    public void onResume() {

        super.onResume();

        // A new back callback, owned by the activity, is added on every call and removed in
        // onPause. The host must be a MainActivity or the cast throws. If there is no dispatcher,
        // nothing is registered.
        BackPressCallback callback = new BackPressCallback(this,true,4);
        // Kept in a field so onPause can remove exactly the callback this resume added.
        backPressCallback = callback;
        MainActivity activity = (MainActivity) requireActivity();
        OnBackPressedDispatcher dispatcher = activity.onBackPressedDispatcher;
        if (dispatcher != null) {
            dispatcher.addCallback(activity, callback);
        }


    }

    private BackPressCallback backPressCallback;

    @Override
    public void onPause() {
        // The null check lets a pause without a matching resume pass, and clearing the field keeps
        // a repeated pause from removing twice.
        if (backPressCallback != null) {
            backPressCallback.remove();
            backPressCallback = null;
        }
        super.onPause();
    }

    public void showAlert(String title, String message){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.button_ok, new DialogCancelListener(1));

        AlertDialog dialog = builder.create();
        dialog.show();

    }


    // Shows a message; OK runs refreshOnMainThread when confirm is set
    public void showConfirmDialog(String message, boolean confirm, boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);

        // Without a cancel button the dialog can't be dismissed by back or by touching outside, so
        // the user has to press OK.
        builder.setCancelable(showCancel);


        builder.setPositiveButton(getResources().getText(R.string.button_ok),
                new ConfirmDialogListener(this,confirm));

        if (showCancel)
            builder.setNegativeButton(getResources().getText(R.string.button_cancel),
                    new DialogCancelListener(2));
        builder.create().show();
    }

    public boolean termsAccepted;
    public boolean emailAccepted;

    /**
     * A public no-argument constructor lets the system recreate the fragment; both consent flags
     * start false.
     */
    public ContactFragment() {
        super();
        this.termsAccepted = false;
        this.emailAccepted = false;
    }




}
