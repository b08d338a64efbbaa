/*
 * Click handler that reports the right-side action to the callback when one is set, then dismisses
 * the dialog.
 */
package com.galrafen.you.libs.widget;

import android.app.AlertDialog;
import android.view.View;

class PQJChild$20 implements View.OnClickListener {
    AlertDialog dialog;
PQJChild.YUUSelected callback;
 @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.onRightBack();
        }
        dialog.dismiss();
    }
}
