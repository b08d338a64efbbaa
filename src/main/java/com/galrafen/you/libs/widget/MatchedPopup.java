/*
 * Shows a dialog with an avatar and a "You matched with" line, and keeps the dialog and its two
 * views in static fields so that update can rebind them while it is shown. A detach listener on
 * the content view clears those fields when that dialog's view leaves the window. The check on
 * nameView's parent stops an older dialog's detach from clearing a newer dialog's references.
 */
package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.ImageLoader;

/**
 * "Matched" notice of the main screen: the other user's avatar and nickname. update refreshes the
 * notice already shown, or shows a new one.
 */
public class MatchedPopup {
    private static AlertDialog dialog;
    private static ImageView avatarView;
    private static TextView nameView;

    public static void show(Activity activity, String nickName, String avatarUrl) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        avatarView = new ImageView(activity);
        nameView = new TextView(activity);
        content.addView(avatarView);
        content.addView(nameView);
        content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (nameView != null && nameView.getParent() == v) {
                    dialog = null;
                    avatarView = null;
                    nameView = null;
                }
            }
        });
        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        bind(nickName, avatarUrl);
        dialog.show();
    }

    public static void update(Activity activity, String nickName, String avatarUrl) {
        // A dialog that is null or no longer showing is rebuilt through show, which also returns
        // early for a finishing or destroyed activity.
        if (dialog == null || !dialog.isShowing()) {
            show(activity, nickName, avatarUrl);
            return;
        }
        bind(nickName, avatarUrl);
    }

    private static void bind(String nickName, String avatarUrl) {
        // The nickname is concatenated, so a null nickName is shown as "null".
        nameView.setText("You matched with " + nickName);
        ImageLoader.loadImage(avatarView, avatarUrl);
    }
}
