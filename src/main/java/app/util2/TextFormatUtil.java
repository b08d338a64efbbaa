/*
 * Small text helpers: a display label for gender, a halved ratio string, the latest clipboard
 * text, and a length that counts characters outside Latin-1 twice.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class TextFormatUtil {

    public static String getGenderLabel(String genderByViewer, int gender) {
        // When ScreenUtils.isChannelBb is false, the viewer string is shown with only its first
        // letter upper-cased; an empty string throws at substring.
        if (!ScreenUtils.isChannelBb()){
            return genderByViewer.substring(0, 1).toUpperCase() + genderByViewer.substring(1);
        }
        if(genderByViewer.equals("female")){
            return "Woman";
        }else if(genderByViewer.equals("male")){
            return "Man";
        }else {
            // For any other viewer value, gender 1 gives "Non-binary" and every other number gives
            // "Everyone".
            return gender == 1 ? "Non-binary" : "Everyone";
        }
    }

    public static String formatRatio(int i, int i2) {
        // Both numbers are halved with integer division, so (5, 8) gives "2/4".
        return i / 2 + "/" + i2 / 2;
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(
            Context.CLIPBOARD_SERVICE
        );
        if (!clipboardManager.hasPrimaryClip()) {
            return "";
        }

        // If the last item holds no text, for example only a URI, the result is an empty string.
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null) {
            return "";
        }

        // 只获取最后一个元素
        CharSequence item = clipData
            .getItemAt(clipData.getItemCount() - 1)
            .getText();

        return item == null ? "" : item.toString();
    }

    /**
     * For example, "ab中" becomes "ab**", so the length is 4.
     */
    public static int getByteLength(String s) {
        if (s == null) {
            return 0;
        }
        // 使用正则表达式将所有非Latin-1字符按两个字节计算
        return s.replaceAll("[^\\x00-\\xff]", "**").length();
    }
}
