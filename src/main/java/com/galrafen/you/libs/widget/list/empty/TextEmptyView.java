/*
 * Holds a text and a drawable resource id. createView builds a new full-width TextView from them
 * each time BaseListAdapter needs the empty row.
 */
package com.galrafen.you.libs.widget.list.empty;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Empty-list row for BaseListAdapter: a centred text with an icon above it.
 */
public class TextEmptyView {
    private final String text;
    private final int iconResId;

    public TextEmptyView(String text, int iconResId) {
        this.text = text;
        this.iconResId = iconResId;
    }

    public TextView createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        // The id goes in the top slot at the drawable's own size; an id of 0 leaves the slot
        // empty.
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        return view;
    }
}
