package analytics;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

import app.sharedialog.FacebookShareDialog;
import app.sharemodel.ContentBuilder;
import app.sharemodel.PhotoBuilder;
import app.tracking.Analytics;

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
        // index is the position in the share options array shown by showShareDialog. Entry 0
        // shares to Facebook, and every other entry opens the system share sheet, so the array
        // order must match.
        switch (index) {
            case 0:
                Analytics.trackShareTarget("Facebook");
                // The bitmap goes into a photo, and the photo goes into the content's list before
                // the share dialog is built.
                final PhotoBuilder photoBuilder = new PhotoBuilder();
                photoBuilder.bitmap = bitmap;
                final SharePhoto photo = new SharePhoto(photoBuilder);
                final ContentBuilder contentBuilder = new ContentBuilder();
                final ArrayList photos = contentBuilder.photos;
                final PhotoBuilder copyBuilder = new PhotoBuilder().withPhoto(photo);
                photos.add(new SharePhoto(copyBuilder));
                final SharePhotoContent content = new SharePhotoContent(contentBuilder);
                new FacebookShareDialog(activity).show(content);
                break;
            default:
                Analytics.trackShareTarget("Other");
                ShareUtils.shareBitmap(activity, bitmap);
        }

    }
}
