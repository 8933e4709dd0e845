package common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stands in for the image-loading library's request (not served; see ImageLoader): decodes the
 * picture at a file uri, or a drawable resource, down-sampled to at most 1024 pixels a side, and
 * shows it in the view, fading it in when asked. Scale type 1 fits the picture inside the view,
 * 2 crops it to fill the view.
 */
public final class ImageRequest {
    public static final int MAX_SIDE = 1024;

    public final ImageLoader loader;
    public final Uri uri;
    public final int resourceId;
    public boolean fadeIn;
    public int scaleType;

    public ImageRequest(ImageLoader loader, Uri uri, int resourceId) {
        this.loader = loader;
        this.uri = uri;
        this.resourceId = resourceId;
    }

    public final void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public final void into(ImageView view) {
        Bitmap bitmap = decode(view);
        if (bitmap == null) {
            return;
        }
        if (scaleType == 2) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (scaleType == 1) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        view.setImageBitmap(bitmap);
        if (fadeIn) {
            view.setAlpha(0.0f);
            view.animate().alpha(1.0f).setDuration(200L).start();
        }
    }

    private Bitmap decode(ImageView view) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        String path = uri != null ? uri.getPath() : null;
        if (path != null) {
            BitmapFactory.decodeFile(path, bounds);
        } else if (resourceId != 0) {
            BitmapFactory.decodeResource(view.getResources(), resourceId, bounds);
        } else {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        return path != null ? BitmapFactory.decodeFile(path, options) : BitmapFactory.decodeResource(view.getResources(), resourceId, options);
    }
}
