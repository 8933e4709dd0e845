/*
 * Handles clicks for several dialogs; kind selects the behaviour and target holds the object that
 * behaviour needs. Kind 0 shares the app: the first item opens a Facebook link share of the home
 * URL, and anything else opens a general share built from email strings. Kind 2 records
 * confirmation in AppSettings and disables the owner's action button. Kind 1 and every other kind
 * restart the app.
 */
package app.sharing;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import analytics.ShareUtils;
import analytics.ViewUtils;
import com.facebook.share.model.ShareLinkContent;
import androidx.appcompat.app.AppCompatActivity;
import fi.seehowyoueat.coach.R;
import options.ConfirmAction;
import settings.AppSettings;
import com.facebook.share.widget.ShareDialog;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * Cast according to kind: a BaseActivity for kind 0 and a ConfirmAction for kind 2. Passing
     * the wrong type throws ClassCastException.
     */
    public final Object target;

    public DialogButtonListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                // Button constants passed as which are negative, so 0 can only be the position of
                // the first list item.
                if (i == 0) {
                    BaseActivity baseActivity = (BaseActivity) obj;
                    baseActivity.getClass();
                    Bitmap.CompressFormat imageFormat = ShareUtils.imageFormat;
                    ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
                    linkBuilder.setContentUrl(Uri.parse(baseActivity.getString(R.string.home_url)));
                    Uri.parse(baseActivity.getString(R.string.share_facebook_image_url));
                    Log.w("c", "This method does nothing. ImageUrl is deprecated in Graph API 2.9.");
                    ShareLinkContent content = linkBuilder.build();
                    new ShareDialog(baseActivity).show(content);
                } else {
                    // Any other which value, including a button, takes the general share path.
                    AppCompatActivity core = (BaseActivity) obj;
                    core.getClass();
                    Bitmap.CompressFormat imageFormat = ShareUtils.imageFormat;
                    Resources resources = core.getResources();
                    // If there are no resources, the click does nothing.
                    if (resources != null) {
                        ShareUtils.shareGeneral(core, resources.getString(R.string.share), resources.getString(R.string.share_email_title), resources.getString(R.string.share_email_body), null);
                    }
                }
                return;
            case 1:
                ViewUtils.restartApp();
                return;
            case 2:
                // The confirmed setting is stored first. Disabling the button then stops it from
                // receiving further clicks.
                AppSettings.setConfirmed(true);
                ConfirmAction holder = (ConfirmAction) obj;
                holder.owner.actionButton.setEnabled(false);
                holder.owner.actionButton.setBackgroundColor(-7829368);
                return;
            default:
                ViewUtils.restartApp();
        }
    }
}
