package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook SDK's SharePhoto (com.facebook.android:facebook-share), which is not
 * served to this build. Only what the app calls is here: a builder holding the photo bitmap, and
 * readFrom to copy another photo.
 */
public final class SharePhoto {
    public final Bitmap bitmap;

    private SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static final class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        // A null photo leaves the builder as it is, as in the real SDK.
        public Builder readFrom(SharePhoto photo) {
            if (photo != null) {
                this.bitmap = photo.bitmap;
            }
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
