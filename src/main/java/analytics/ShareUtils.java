/*
 * Shares images and text through Android's send intent. showShareDialog offers a list of targets
 * whose clicks go to ShareDialogListener. shareBitmap writes the bitmap as a JPEG into the cache
 * directory and passes the file to shareGeneral, which builds an ACTION_SEND intent with a content
 * URI, MIME type and optional subject and text, grants URI access, and opens a chooser. A failure
 * to write the file, or finding no app for the intent, ends the share without an error.
 */
package analytics;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AlertDialog;
import fi.seehowyoueat.coach.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public abstract class ShareUtils {

    /**
     * Used both for compression and, lowercased with jpeg mapped to jpg, for the cached file's
     * extension.
     */
    public static final CompressFormat imageFormat = CompressFormat.JPEG;

    public static void shareGeneral(Activity activity, final String chooserTile,
                                    final String title, final String text, final File imageFile) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = null;
        if (imageFile != null) {
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
            } catch (final IllegalArgumentException e) {
                uri = Uri.fromFile(imageFile);
            }
        }

        String.format("shareGeneral: chooserTile: %s title: %s text: %s imageFile: %s uri: %s", chooserTile, title, text, imageFile, uri);
        if (!TextUtils.isEmpty(title)) {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        if (!TextUtils.isEmpty(text)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        String type;
        if (uri != null) {
            final MimeTypeMap myMime = MimeTypeMap.getSingleton();
            type = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            if (TextUtils.isEmpty(type)) {
                type = "image/*";
                sendIntent.setType(type);
            }
            sendIntent.setType(type);

            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            // With no file, only subject and text are sent, typed as plain text.
            type = "text/plain";
            sendIntent.setType(type);
        }
        // chooserTile may be null, in which case the chooser shows its default title.
        final Intent chooser = Intent.createChooser(sendIntent, chooserTile);

        // Grant every possible share target access to the shared URI
        final List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
        for (final ResolveInfo resolveInfo : resInfoList) {
            final String packageName = resolveInfo.activityInfo.packageName;
            String.format("shareGeneral: Workaround: granting URI permission to: %s", packageName);
            if (uri != null) {
                // Read and write access is granted per package, and only when there is a URI to
                // grant.
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        // When no app handles the send intent, nothing is shown and the call returns silently.
        if (sendIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(chooser);
        }
    }

    public static void shareBitmap(final Activity activity, final Bitmap bitmap) {

        final CompressFormat format = imageFormat;

        File file = null;
        if (bitmap != null) {
            OutputStream out = null;
            try {
                // The name is fixed, so each share overwrites the previous cached image; JPEG
                // gives share_image.jpg.
                final String sb = "share_image." +
                        imageFormat.name()
                                .toLowerCase()
                                .replace("jpeg",
                                        "jpg");
                file = new File(activity.getCacheDir(), sb);
                out = new FileOutputStream(file);
                out = new BufferedOutputStream(out);
                // Quality 90 on the 0–100 JPEG scale.
                bitmap.compress(format, 90, out);
            } catch (final Exception e) {
                file = null;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (final IOException e) {
                    // A failed close also clears file, since the buffered bytes may not have
                    // reached the disk.
                    file = null;
                }
            }

            if (file == null) {
                return;
            }
        }
        // A null bitmap skips writing and arrives here with file null, so shareGeneral sends a
        // text/plain intent with no extras.
        shareGeneral(activity, null, null, null, file);
    }

    public static void showShareDialog(final Activity activity, final Bitmap bitmap) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String str = null;
        builder.setMessage(TextUtils.isEmpty(str) ? "" : str);
        final ShareDialogListener listener = new ShareDialogListener(activity, bitmap);
        // Share targets come from the string array resource
        builder.setItems(builder.getContext().getResources().getTextArray(R.array.array_share_options_picture), listener);
        builder.create().show();
    }

}
