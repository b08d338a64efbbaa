package com.norrero.moon.register.adapter;

import android.content.Context;

/**
 * The rows of AttentionPopup (e.g. Albums / Camera / Cancel): the same one-text-per-row list as
 * AWSBusiness; a tap goes to the item listener with the bound position.
 */
public class BZHBigimageIdle extends AWSBusiness {

    public BZHBigimageIdle(Context context) {
        super(context);
    }
}
