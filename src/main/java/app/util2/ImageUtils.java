/*
 * Shrinks a photo file on disk. When the file exceeds a size limit in kilobytes, it reads the EXIF
 * rotation, decodes a downsampled bitmap, rotates it upright and writes it as a new JPEG under the
 * cache directory's MyPhoto folder, returning the new path. Bitmaps are recycled along the way, so
 * each step consumes the bitmap it is handed.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Instrumented
public class ImageUtils {
    /**
     * Files at or under maxFileSize KB come back unchanged; if decoding fails the original path is
     * returned, and if saving fails the result is null.
     */
    public static String compressImageFile(String filePath, Context context, int maxFileSize){
        File img_size = new File(filePath);

        // The comparison is strictly greater here, while decodeSampledBitmap samples from equal
        // size upward, so a file exactly at the limit is left alone.
        if (img_size.length() > maxFileSize * 1024) {
            int exifRotation = readExifRotation(filePath);
            Bitmap displayBitmap = decodeSampledBitmap(filePath, maxFileSize);
            Bitmap amendoBitmap = null;
            if (displayBitmap != null) {
                amendoBitmap = rotateBitmap(exifRotation, displayBitmap);
            }
            if (amendoBitmap != null) {
                filePath = saveBitmapToFile(amendoBitmap, context);
            }
        }

        return filePath;
    }

    public static Bitmap decodeSampledBitmap(String pathName, int maxFileSize) {
        long fileSize = new File(pathName).length();
        long maxFileSizeBytes = maxFileSize * 1024;
        BitmapFactory.Options opts = new BitmapFactory.Options();

        Bitmap bitmap = null;
        // Above the limit, the bounds pass reads the dimensions, then the real decode uses a fixed
        // inSampleSize of 4. A 4000 by 3000 image therefore decodes at 1000 by 750, whatever the
        // size ratio.
        if (fileSize >= maxFileSizeBytes) {
            opts.inJustDecodeBounds = true;
            BitmapFactoryInstrumentation.decodeFile(pathName, opts);
            int height = opts.outHeight;
            int width = opts.outWidth;
            double multiple = Math.sqrt((float) fileSize / maxFileSizeBytes);
            opts.outHeight = (int) (height / multiple);
            opts.outWidth = (int) (width / multiple);

            opts.inSampleSize = 4;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactoryInstrumentation.decodeFile(pathName, opts);

        } else {
            bitmap = BitmapFactoryInstrumentation.decodeFile(pathName);
        }
        return bitmap;
    }

    private static String getCacheDirectory(Context context) {
        String cacheDirPath = "";
        // The external app cache is used when external storage is mounted or built in, otherwise
        // the internal cache; either one falls back to an empty path when the context or directory
        // is null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
            if (context != null && context.getExternalCacheDir() != null && context.getExternalCacheDir().getPath() != null) {
                cacheDirPath = context.getExternalCacheDir().getPath();
            }
        } else {
            if (context != null && context.getCacheDir() != null && context.getCacheDir().getPath() != null) {
                cacheDirPath = context.getCacheDir().getPath();
            }
        }
        return cacheDirPath;
    }

    public static String createPhotoFile(Context context) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String time = format.format(new Date(System.currentTimeMillis()));

        File imgDir = new File(getCacheDirectory(context) + "/MyPhoto");
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }

        // The name joins the second-resolution timestamp with the current millisecond count, so
        // two calls in the same second still differ unless they fall in the same millisecond.
        String fileName = "/" + time + System.currentTimeMillis() + ".jpg";

        return imgDir + fileName;
    }

    public static int readExifRotation(String filePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // Orientations other than the plain 90, 180 and 270 rotations, including the mirrored
            // ones, map to 0, as does a file whose EXIF cannot be read.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        Bitmap rotateBitmap = null;
        // Filtering is on for a smoother rotation; when memory runs out, the unrotated source is
        // returned instead.
        try {
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError ignored) {
        }

        if (rotateBitmap == null) {
            rotateBitmap = bitmap;
        }

        // The source is recycled only when a separate rotated bitmap came back, so the returned
        // bitmap is never recycled here.
        if (bitmap != rotateBitmap) {
            bitmap.recycle();
        }
        return rotateBitmap;
    }

    public static String saveBitmapToFile(Bitmap bitmap, Context context) {
        String filePath = createPhotoFile(context);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // The bitmap is recycled whether or not the write succeeded, so callers must not
                // use it afterwards.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }
}
