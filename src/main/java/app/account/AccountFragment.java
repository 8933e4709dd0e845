package app.account;

import android.app.Dialog;

import app.screens.BaseFragment;

/**
 * The account screen. Only its shared progress dialog is used from outside: MealTask shows it,
 * when one has been set, while the sign-out request runs.
 */
public class AccountFragment extends BaseFragment {
    public static Dialog progressDialog;
}
