/*
 * Estimates the on-screen keyboard height from how far the window's visible frame falls short of
 * the full screen height.
 */
package app.util2;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

public class KeyboardHeightUtil {
    /**
     * A difference of 150 pixels or less counts as no keyboard and returns 0. Above that, the
     * frame's top offset is added. For example, screen 2400, visible bottom 1500 and top 80 give
     * 900 + 80 = 980.
     */
    public static int getKeyboardHeight(Window window) {
        // 创建一个Rect对象来存储窗口可视区域的坐标
        Rect r = new Rect();
        // 获取窗口的根视图
        View rootView = window.getDecorView();
            // 将rootView的可视区域坐标存储到r中
        rootView.getWindowVisibleDisplayFrame(r);
        // 获取屏幕的总高度
        int screenHeight = rootView.getContext().getResources().getDisplayMetrics().heightPixels;
        // 计算键盘高度
        int keyboardHeight = Math.abs(screenHeight - r.bottom);
        // 判断键盘是否打开
        if (keyboardHeight > 150){
            // 键盘打开，返回键盘高度
            return keyboardHeight + r.top;
        }
        // 键盘未打开，返回0
        return 0;
    }
}
