package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util2.TimeFormat;

/**
 * "Premium time" notice of the main screen: the premium key as title, the granted duration (in
 * seconds) as text, and a button that opens the link in the web screen.
 */
public class HModity {

    public static void show(Activity activity, String premiumKey, String link, long duration) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(premiumKey)
                .setMessage(TimeFormat.formatHmsOptionalHours(duration))
                .setPositiveButton(android.R.string.ok, (d, which) -> ARouter.getInstance()
                        .build("/main/web_activity")
                        .withString("url", link)
                        .navigation())
                .show();
    }
}
