/*
 * Non-cancelable dialog with a progress bar, a title and a body text, whose string resource ids
 * come from the header and body arguments. onCreateDialog builds the view and keeps the widget
 * references, and onDestroyView drops them.
 */
package app.screens;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;

public class ProgressDialogFragment extends androidx.fragment.app.DialogFragment {
    public int headerResId;
    public int bodyResId;
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView bodyView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroyView() {
        progressBar = null;
        titleView = null;
        bodyView = null;
        super.onDestroyView();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, both ids keep their current values, which start at 0.
            headerResId = args.getInt("header");
            bodyResId = getArguments().getInt("body");
        }
        // The builder and the inflater come from the static MainActivity.instance rather than from
        // this fragment's context.
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.instance);
        LayoutInflater inflater = MainActivity.instance.getLayoutInflater();
        // The view is inflated with a null parent because the AlertDialog supplies its container.
        View dialogView = inflater.inflate(R.layout.progress_bar, null);
        progressBar = dialogView.findViewById(R.id.simpleProgressBar);
        titleView = dialogView.findViewById(R.id.progressBarTitle);
        bodyView = dialogView.findViewById(R.id.progressBarText);
        titleView.setText(headerResId);
        bodyView.setText(bodyResId);
        dialogBuilder.setView(dialogView);
        Dialog dialog = dialogBuilder.create();
        // Neither the back press nor a touch outside closes the dialog, so the owner has to
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
