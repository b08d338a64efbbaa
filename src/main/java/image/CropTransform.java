/*
 * Glide transformation that crops a fixed rectangle out of each decoded bitmap. The requested size
 * and offset are clamped so the rectangle always fits inside the source. equals, hashCode and the
 * disk cache key all use the same four values, so Glide keeps a separate cached result for each
 * different crop.
 */
package image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Cuts a width x height piece out of the bitmap, starting at (offsetX, offsetY). The piece is
 * kept inside the bitmap.
 */
public class CropTransform extends BitmapTransformation {
    private static final String ID = "image.CropTransform";

    private final int width;
    private final int height;
    private final int offsetX;
    private final int offsetY;

    public CropTransform(int width, int height, int offsetX, int offsetY) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Worked example for a 100x80 source with width 120, height 50 and offset (90, 40): w =
        // 100 and h = 50, then x = max(0, min(90, 0)) = 0 and y = max(0, min(40, 30)) = 30.
        int w = Math.min(width, toTransform.getWidth());
        int h = Math.min(height, toTransform.getHeight());
        int x = Math.max(0, Math.min(offsetX, toTransform.getWidth() - w));
        int y = Math.max(0, Math.min(offsetY, toTransform.getHeight() - h));
        // A requested width or height of zero or less returns the source bitmap unchanged instead
        // of calling createBitmap.
        if (w <= 0 || h <= 0) {
            return toTransform;
        }
        return Bitmap.createBitmap(toTransform, x, y, w, h);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CropTransform)) {
            return false;
        }
        CropTransform other = (CropTransform) o;
        return width == other.width && height == other.height && offsetX == other.offsetX && offsetY == other.offsetY;
    }

    @Override
    public int hashCode() {
        // Built from the same ID string and four values as the disk cache key, so objects that are
        // equal also hash alike.
        return (ID + width + "," + height + "," + offsetX + "," + offsetY).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + width + "," + height + "," + offsetX + "," + offsetY).getBytes(Charset.forName("UTF-8")));
    }
}
