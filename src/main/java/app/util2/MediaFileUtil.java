/*
 * Media file helpers. They look up a MIME type from a file extension, save a video's first frame
 * as a JPEG, locate a Sandbox directory, check that a file decodes as an image, and measure file
 * size. Two builders fill an XCrushFlashchatbgBean with name, size, MIME type and checksum. Each
 * calls getFileSize, getMimeType and FileChecksum.compute in that order and returns null when no
 * checksum is produced. Bitmap decoding goes through New Relic's instrumented BitmapFactory
 * wrapper, in line with the @Instrumented marker on the class.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.galrafen.you.libs.bean.XCrushFlashchatbgBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import checksum.FileChecksum;

@Instrumented
public class MediaFileUtil {

  private static final Object lock = new Object();

  /**
   * 获取文件的 MIME 类型。
   *
   * @param url 文件的 URL
   * @return 文件的 MIME 类型，如果无法确定则返回 null
   */
  public static String getMimeType(String url) {
    String type;
    // The extension is taken from URL-style text. A path whose file name contains characters such
    // as spaces can give an empty extension and so a null type.
    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    return type;
  }

  /**
   * 获取视频的第一帧并保存为jpg图片，返回图片路径，失败时返回空字符串
   */
  public static String extractVideoFrame(Activity mActivity, String path) {
    Bitmap b = null;

    // A missing file shows a toast with the default icon (style 2) and returns an empty string
    // before any retriever is created.
    if (!(new File(path).exists())) {
      new ImageToast(mActivity, "Picture not available", 2).show();

      return "";
    }
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    try {
      retriever.setDataSource(path);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

    // Time 0 asks for the frame at the start of the video. A null bitmap skips saving and falls
    // through to the empty-string return.
    b = retriever.getFrameAtTime(0);
    try {
      // release is declared to throw IOException, which is only logged.
      retriever.release();
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (b != null) {
      // Without mounted external storage the bitmap is recycled and an empty string is returned.
      if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        b.recycle();
        return "";
      }

      try {
        // The file is named by the local time to the second (yyyyMMddHHmmss.jpg), so two saves in
        // the same second write to the same file.
        Calendar c = new GregorianCalendar();
        SimpleDateFormat df = new SimpleDateFormat(
          "yyyyMMddHHmmss",
          Locale.getDefault()
        );
        String timefor = df.format(c.getTime());

        // framePicture sits under the app's private data directory and is created on first use.
        String filedir = mActivity.getDataDir() + "/framePicture/";
        File fdir = new File(filedir);
        if (!fdir.exists()) {
          fdir.mkdirs();
        }
        File f = new File(filedir, timefor + ".jpg");
        FileOutputStream fos = new FileOutputStream(f);
        // Quality 100 is the highest JPEG setting. The finally block closes the stream even when
        // compress or flush throws.
        try {
          //通过创建好的文件输出流,将bitmap 以jpg的格式 写入到输出流
          b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.flush();
        } finally {
          fos.close();
        }
        return f.getPath();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return "";
  }

  /**
   * 获取沙盒目录
   */
  public static String getSandboxDir(Activity mActivity) {
    // Returns an empty string for a null activity or when no external files directory is
    // available. Otherwise the returned path ends with a separator, ready for a file name to be
    // appended.
    if (mActivity == null || mActivity.getExternalFilesDir("") == null) {
      return "";
    }
    File fdir = mActivity.getExternalFilesDir("");
    if (fdir != null && fdir.getAbsolutePath() != null) {
      File sdir = new File(fdir.getAbsolutePath(), "Sandbox");
      if (!sdir.exists()) {
        sdir.mkdirs();
      }
      return sdir.getAbsolutePath() + File.separator;
    }
    return "";
  }

  /**
   * 根据传入的文件构建文件信息，无法计算校验值时返回null。
   */
  public static XCrushFlashchatbgBean buildFileInfo(File srcFile) {
    XCrushFlashchatbgBean bean = new XCrushFlashchatbgBean();
    bean.setFilename(srcFile.getName());

    // An exception while sizing is only logged and does not stop the bean from being built.
    try {
      bean.setByte_size(MediaFileUtil.getFileSize(srcFile));
    } catch (Exception e) {
      e.printStackTrace();
    }
    bean.setContent_type(MediaFileUtil.getMimeType(srcFile.getPath()));

    // 计算校验值
    String md5sum = FileChecksum.compute(srcFile);
    // No checksum means no bean, even though the name, size and type were already set.
    if (null == md5sum) {
      return null;
    }

    bean.setChecksum(md5sum.trim());

    return bean;
  }

  /**
   * Same steps, order and null rule as buildFileInfo.
   */
  public static XCrushFlashchatbgBean buildFileInfoFromFile(File file) {
    XCrushFlashchatbgBean bean = new XCrushFlashchatbgBean();
    bean.setFilename(file.getName());

    try {
      bean.setByte_size(MediaFileUtil.getFileSize(file));
    } catch (Exception e) {
      e.printStackTrace();
    }
    bean.setContent_type(MediaFileUtil.getMimeType(file.getPath()));

    // 计算校验值
    String md5sum = FileChecksum.compute(file);
    if (null == md5sum) {
      return null;
    }

    bean.setChecksum(md5sum.trim());

    return bean;
  }

  public static boolean isValidImage(String filePath) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // inJustDecodeBounds reads only the header dimensions without allocating pixels. outWidth and
    // outHeight stay -1 when the file cannot be decoded, so -1 means not an image.
    options.inJustDecodeBounds = true;

    BitmapFactoryInstrumentation.decodeFile(filePath, options);

    return !(options.outWidth == -1 || options.outHeight == -1);
  }

  /**
   * 获取文件内容大小
   */
  @SuppressWarnings("resource")
  public static long getFileSize(File f) throws Exception {
    long size = 0;
    FileChannel fc = null;
    try {
      // Returns 0 for a missing path, a directory, or an I/O failure; otherwise the size comes
      // from the file channel.
      if (f.exists() && f.isFile()) {
        FileInputStream fis = new FileInputStream(f);
        fc = fis.getChannel();
        size = fc.size();
      }
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    } finally {
      // Only the channel is closed; closing a FileInputStream's channel also closes that stream.
      try {
        if (null != fc) {
          fc.close();
        }
      } catch (IOException e) {
      }
    }
    return size;
  }
}
