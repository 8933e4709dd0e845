package common;

/**
 * Stands in for the image-loading library the app was built with (not served): a Picasso-style
 * loader whose requests (ImageRequest) load a picture into an ImageView. One loader serves the
 * whole app.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader get() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }
}
