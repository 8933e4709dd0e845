package app.screens;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;

public class ProgressDialogFragment extends v5.r_2 {
    public int headerResId;
    public int bodyResId;
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView bodyView;

    @Override
    public final void C(Bundle bundle) {
        super.C(bundle);
    }

    @Override
    public final void G() {
        progressBar = null;
        titleView = null;
        bodyView = null;
        super.G();
    }

    @Override
    public final Dialog f0() {
        // Without arguments both ids stay 0, and setText with resource id 0 throws
        // Resources.NotFoundException.
        Bundle args = this.g;
        if (args != null) {
            headerResId = args.getInt("header");
            bodyResId = this.g.getInt("body");
        }
        // Inflation and building use the static MainActivity.instance, so it must be set before
        // this dialog is created.
        j.j_2 dialogBuilder = new j.j_2(MainActivity.instance);
        LayoutInflater inflater = MainActivity.instance.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.progress_bar, null);
        progressBar = dialogView.findViewById(R.id.simpleProgressBar);
        titleView = dialogView.findViewById(R.id.progressBarTitle);
        bodyView = dialogView.findViewById(R.id.progressBarText);
        titleView.setText(headerResId);
        bodyView.setText(bodyResId);
        ((j.f_2) dialogBuilder.b).p = dialogView;
        Dialog dialog = dialogBuilder.c();
        // Neither back nor an outside touch closes it; only code can dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
