/*
 * Plain Dialog subclass; its protected constructor limits creation to subclasses and this package.
 */
package com.galrafen.you.libs.base;

import android.app.Dialog;
import android.content.Context;

public class EVTNews extends Dialog {
    protected EVTNews(Context context) {
        super(context);
    }
}
