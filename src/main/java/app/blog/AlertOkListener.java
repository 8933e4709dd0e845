/*
 * Positive-button listener whose constructor ignores its index and whose click does nothing beyond
 * the dialog's own dismissal.
 */
package app.blog;

import android.content.DialogInterface;

public final class AlertOkListener implements DialogInterface.OnClickListener {
    public AlertOkListener(int index) {
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
