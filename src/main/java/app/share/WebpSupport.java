package app.share;

import android.graphics.Bitmap;

import support.ApplicationContext;

public final class WebpSupport {

    static {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.WEBP;
    }

    /**
     * The constructor only reads the resources; nothing is kept.
     */
    public WebpSupport(ApplicationContext context) {
        context.getResources();
    }
}
