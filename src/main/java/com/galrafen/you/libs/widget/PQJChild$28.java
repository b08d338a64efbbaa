/*
 * Click handler whose only effect is dismissing the dialog; no callback is notified.
 */
package com.galrafen.you.libs.widget;

import android.app.AlertDialog;
import android.view.View;

class PQJChild$28 implements View.OnClickListener {
    AlertDialog dialog;
@Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
}
