/*
 * Manages one static ProgressDialog shared across the app. show creates it for the given Activity,
 * replaces it when a different Activity asks, and skips showing when that Activity is finishing or
 * destroyed; dismiss hides it and drops it. The on-top variants take the Activity from
 * ActivityHolder's provider, which must be set. Exceptions from creating, showing or dismissing
 * are swallowed.
 */
package app.util2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.galrafen.you.libs.base.IBYErrorActivity;

public class DialogManager {

    private static ProgressDialog dialog;

    public static void dismiss() {
        if (dialog == null) {
            return;
        }
        // The reference is cleared only after a showing dialog is dismissed successfully; a
        // created but hidden dialog stays cached for reuse.
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception ignored) {
            }
        }
    }

    private static void show(Activity activity, final boolean cancelable) {
        if (!ScreenUtils.isActivityAlive(activity)) {
            return;
        }

        try {
            if (dialog == null) {
                dialog = createDialog(activity);
            } else {
                // A dialog is bound to its creating context, so when another Activity asks, the
                // old one is dismissed and a new one is built on that Activity.
                if (dialog.getContext() != activity) {
                    dismiss();
                    dialog = createDialog(activity);
                }
            }
            dialog.setCancelable(cancelable);
            if (activity instanceof IBYErrorActivity && ((IBYErrorActivity) activity).isDestroyedCompatible()) {
                return;
            } else if (activity.isDestroyed()) {
                return;
            }
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    private static void showOnTopActivity(boolean cancelable) {
        Activity activity = ActivityHolder.getProvider().getActivity();
        show(activity, cancelable);
    }

    private static ProgressDialog createDialog(Context context) {
        return new ProgressDialog(context);
    }


    public static void showCancelableOnTop() {
        showOnTopActivity(true);
    }

    public static void showUncancelable(Activity activity) {
        show(activity, false);
    }

    public static void showCancelable(Activity activity) {
        show(activity, true);
    }

    // Other names callers use for the two members above.
    public static void showLoading() {
        showCancelableOnTop();
    }

    /** Another name callers use for showUncancelable. */
    public static void show(Activity activity) {
        showUncancelable(activity);
    }

    public static void dismissLoading() {
        dismiss();
    }
}
