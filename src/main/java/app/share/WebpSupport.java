/*
 * Reads the WEBP compress format at class load and the activity's resources on construction; it
 * stores nothing.
 */
package app.share;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

public final class WebpSupport {

    static {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.WEBP;
    }

    public WebpSupport(FragmentActivity context) {
        context.getResources();
    }
}
