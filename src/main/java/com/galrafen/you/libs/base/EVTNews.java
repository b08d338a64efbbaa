package com.galrafen.you.libs.base;

import android.app.Dialog;

/**
 * Plain Dialog subclass with no behaviour of its own.
 */
public class EVTNews extends Dialog {
    protected EVTNews() {
        super(null);
    }
}
