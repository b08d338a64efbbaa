/*
 * Dialog base that caches findViewById results by id in a SparseArray kept for the dialog's
 * lifetime; only hits are cached, so a missing id is searched again on each call.
 */
package com.galrafen.you.libs.base.controller;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public abstract class SDMentionFailureController extends Dialog implements ZPDLargeController{
    private SparseArray<View> viewCache = null;

    public SDMentionFailureController(Context context) {
        super(context);
    }

    public <T extends View> T findCachedView(int id) {

        View view = null;
        if (viewCache != null) {
            view = viewCache.get(id);
        }
        if (view == null) {
            view = super.findViewById(id);
            if (view != null) {
                if (viewCache == null) {
                    viewCache = new SparseArray<View>();
                }
                viewCache.put(id, view);
            }
        }
        if (view == null) {
            return null;
        }
        return (T) view;
    }

    /**
     * The inferred cast to TextView happens here, so a view of another class throws
     * ClassCastException.
     */
    public TextView findTextView(int id) {
        return findCachedView(id);
    }

}
