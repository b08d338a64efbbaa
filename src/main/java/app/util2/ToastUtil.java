/*
 * Shows an Android toast over the Activity from ActivityHolder, choosing short or long by message
 * length. Empty messages are dropped. Calls are also skipped when that Activity is missing,
 * destroyed or finishing. Any exception while showing is swallowed.
 */
package app.util2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

  public static void showToast(String message) {
    if (TextUtils.isEmpty(message)) {
      return;
    }

    // -1 表示按消息长度决定显示时长
    showToastInternal(message, -1);
  }

  private static void showToastInternal(String message, int length) {
    try {
      Activity mActivity = ActivityHolder.getProvider().getActivity();
      if (null == mActivity || mActivity.isDestroyed() || mActivity.isFinishing()) {
        return;
      }

      // -1, or any value other than the two Toast constants, falls back to a length rule: over 60
      // characters shows long, 60 or fewer shows short.
      if (!(length == Toast.LENGTH_LONG || length == Toast.LENGTH_SHORT)) {
        length = message.length() > 60 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
      }

      final int finalLength = length;

      // makeText uses the application context; the Activity only serves to check that the screen
      // is still alive.
      Toast
        .makeText(mActivity.getApplicationContext(), message, finalLength)
        .show();

    } catch (Exception e) {
      ;
    }
  }
}
