/*
 * Click handler that always reports the right-side action, then dismisses the dialog only when
 * dismissOnClick is true.
 */
package com.galrafen.you.libs.widget;

import android.app.AlertDialog;
import android.view.View;

class PQJChild$27 implements View.OnClickListener {
    Boolean dismissOnClick;
 AlertDialog dialog;
PQJChild.YUUSelected callback;
 @Override
                        public void onClick(View v) {
                            // callback must be set before a click, as this handler has no null
                            // check.
                            callback.onRightBack();
                            // dismissOnClick must also be set, since unboxing a null Boolean
                            // throws.
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
}
