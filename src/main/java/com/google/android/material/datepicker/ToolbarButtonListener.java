package com.google.android.material.datepicker;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.sharing.BaseActivity;

/**
 * Click listener of several screens (an app class that only sits in this package). kind 13 is the
 * today screen's action bar menu, which opens the share dialog; every other kind (6 coach feature
 * popup, 7 register page, 8 calendar, 11 measure panel) is a close or back button that goes back.
 */
public final class ToolbarButtonListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public ToolbarButtonListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 13:
                ((BaseActivity) fragment.requireActivity()).showShareDialog();
                return;
            default:
                fragment.requireActivity().onBackPressed();
        }
    }
}
