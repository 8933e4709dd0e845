/*
 * Click handler for the share picker built by ShareUtils.showShareDialog, holding the activity and
 * bitmap to share. The tapped item's index picks the route: index 0 records a Facebook share and
 * opens the Facebook ShareDialog with the bitmap as a single photo. Any other index records Other
 * and hands the bitmap to ShareUtils.shareBitmap.
 */
package analytics;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

import com.facebook.share.widget.ShareDialog;
import tracking.Analytics;

public final class ShareDialogListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final Bitmap bitmap;

    public ShareDialogListener(final Activity activity, final Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int index) {

        final ShareDialogListener _this = this;
        final Bitmap bitmap = _this.bitmap;
        final Activity activity = _this.activity;
        // The index is the position in the share options array, so that array's first entry must
        // be the Facebook option.
        switch (index) {
            case 0:
                Analytics.trackShareTarget("Facebook");
                final SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                photoBuilder.setBitmap(bitmap);
                final SharePhoto photo = photoBuilder.build();
                final SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
                // readFrom copies the built photo's fields into a fresh builder, so the content
                // gets a photo equal to the one built above.
                final SharePhoto.Builder copyBuilder = new SharePhoto.Builder().readFrom(photo);
                contentBuilder.addPhoto(copyBuilder.build());
                final SharePhotoContent content = contentBuilder.build();
                new ShareDialog(activity).show(content);
                break;
            default:
                Analytics.trackShareTarget("Other");
                ShareUtils.shareBitmap(activity, bitmap);
        }

    }
}
