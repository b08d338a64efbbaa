/*
 * RecyclerView view holder base that searches its itemView once per id and caches hits, so
 * rebinding a recycled holder reuses the same view references instead of walking the item layout
 * again.
 */
package com.galrafen.you.libs.base.controller;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ViewUtils;

public class UVNTilsController extends RecyclerView.ViewHolder implements ZPDLargeController {

    private SparseArray<View> viewCache = null;

    public UVNTilsController(View parentView) {
        super(parentView);
    }

    public <T extends View> T findCachedView(int id) {

        View view = null;
        if (viewCache != null) {
            view = viewCache.get(id);
        }
        // A null itemView leaves the lookup empty and returns null rather than throwing.
        if (view == null && itemView != null) {
            view = itemView.findViewById(id);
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
     * Makes the view clickable with touch feedback; the first lookup fills the cache, and an id
     * missing from the item layout throws NullPointerException.
     */
    public View findClickableView(int id) {
        findCachedView(id).setClickable(true);
        ViewUtils.applyTouchFeedback(findCachedView(id));
        return findCachedView(id);
    }

    public RecyclerView findRecyclerView(int id) {
        return findCachedView(id);
    }

    public RelativeLayout findRelativeLayout(int id) {
        return findCachedView(id);
    }

    public TextView findTextView(int id) {
        return findCachedView(id);
    }

    public ImageView findImageView(int id) {
        return findCachedView(id);
    }

    public ImageButton findImageButton(int id) {
        return findCachedView(id);
    }


}
