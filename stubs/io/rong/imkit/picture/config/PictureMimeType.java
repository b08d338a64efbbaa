// Stand-in for io.rong.imkit.picture.config.PictureMimeType (RongCloud IMKit): MIME checks.
package io.rong.imkit.picture.config;

public class PictureMimeType {
    public static boolean eqVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean eqImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }
}
