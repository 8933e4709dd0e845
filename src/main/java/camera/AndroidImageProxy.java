/*
 * Adapts a platform Image to ImageHandle: size, format and close go straight to the image, while
 * the plane wrappers and metadata are built once in the constructor and the same objects are
 * returned on every call.
 */
package camera;

import android.graphics.Matrix;
import android.media.Image;

import cameraconfig.MetadataTags;

public final class AndroidImageProxy implements ImageHandle
{
    public final Image image;
    public final BasicImageMetadata imageInfo;
    public final ImagePlaneProxy[] planes;

    public AndroidImageProxy(final Image image) {
        this.image = image;
        final Image.Plane[] planes = image.getPlanes();
        // A null plane array becomes an empty one, so getPlanes never returns null.
        if (planes != null) {
            this.planes = new ImagePlaneProxy[planes.length];
            for (int i = 0; i < planes.length; ++i) {
                this.planes[i] = new ImagePlaneProxy(planes[i]);
            }
        }
        else {
            this.planes = new ImagePlaneProxy[0];
        }
        // Metadata takes the default tags, the image's timestamp, a 0 and a new identity Matrix.
        final BasicImageMetadata imageInfo = new BasicImageMetadata(MetadataTags.DEFAULT, image.getTimestamp(), 0, new Matrix());
        this.imageInfo = imageInfo;
    }

    @Override
    public final Image getImage() {
        return this.image;
    }

    @Override
    public final int getHeight() {
        return this.image.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.image.getWidth();
    }

    @Override
    public final void close() {
        this.image.close();
    }

    @Override
    public final int getFormat() {
        return this.image.getFormat();
    }

    @Override
    public final ImagePlane[] getPlanes() {
        return this.planes;
    }

    @Override
    public final ImageMetadata getImageInfo() {
        return this.imageInfo;
    }
}
