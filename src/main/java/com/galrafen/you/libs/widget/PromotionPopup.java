/*
 * Shows a dialog with an image, two text lines and a button, and keeps the dialog, its views and
 * the current link in static fields. bind writes the content and currentLink. The button reads
 * currentLink when it is clicked, so after an update it opens the newest link, not the one given
 * to show. A detach listener clears the fields; the check on line1View's parent limits this to the
 * current dialog's content.
 */
package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util2.ImageLoader;

/**
 * Promotion pop-up of the main screen: image, two lines of text and a button that opens the link
 * in the web screen. update refreshes the pop-up already shown, or shows a new one.
 */
public class PromotionPopup {
    private static AlertDialog dialog;
    private static ImageView imageView;
    private static TextView line1View;
    private static TextView line2View;
    private static String currentLink;

    public static void show(Activity activity, String line1, String line2, String link, String btnText, String imgUrl) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(activity);
        line1View = new TextView(activity);
        line2View = new TextView(activity);
        content.addView(imageView);
        content.addView(line1View);
        content.addView(line2View);
        content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // currentLink is not cleared here, so it keeps the last bound link until the next
                // bind.
                if (line1View != null && line1View.getParent() == v) {
                    dialog = null;
                    imageView = null;
                    line1View = null;
                    line2View = null;
                }
            }
        });
        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(btnText, (d, which) -> ARouter.getInstance()
                        .build("/main/web_activity")
                        .withString("url", currentLink)
                        .navigation())
                .create();
        // bind runs before show, so the content and the link are already set when the dialog first
        // appears.
        bind(line1, line2, link, imgUrl);
        dialog.show();
    }

    public static void update(Activity activity, String line1, String line2, String link, String btnText, String imgUrl) {
        if (dialog == null || !dialog.isShowing()) {
            show(activity, line1, line2, link, btnText, imgUrl);
            return;
        }
        bind(line1, line2, link, imgUrl);
        // bind covers only the content views, so the button text is set here on the dialog that is
        // already shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(btnText);
    }

    private static void bind(String line1, String line2, String link, String imgUrl) {
        currentLink = link;
        line1View.setText(line1);
        line2View.setText(line2);
        ImageLoader.loadImage(imageView, imgUrl);
    }
}
