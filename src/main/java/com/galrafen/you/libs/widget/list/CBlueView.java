/*
 * Builds its rows in code. setItems copies the given list into its own, and refresh removes every
 * child and then builds one row per stored item. Each row has a 32 dp logo loaded by Glide from
 * the item's URL, followed by a bold title over a description that takes the remaining width.
 * setItems alone does not change the screen; call refresh after it.
 */
package com.galrafen.you.libs.widget.list;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of premium benefits: one row per item with its logo, title and description.
 * setItems stores the rows and refresh redraws them.
 */
public class CBlueView extends LinearLayout {

    private final List<RSOperationItem> items = new ArrayList<>();

    public CBlueView(Context context) {
        this(context, null);
    }

    public CBlueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * layoutMode is the paywall's source number; every mode shows the same rows.
     */
    public void setItems(List<RSOperationItem> list, int layoutMode) {
        // Because the items are copied, later changes to the caller's list are not seen; null
        // leaves the view with no items.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public void refresh() {
        // Rows are rebuilt from scratch, so calling refresh twice does not duplicate them.
        removeAllViews();
        int pad = dp(8);
        for (RSOperationItem item : items) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Half of 8 dp goes above and below each row, so adjacent rows are 8 dp apart.
            row.setPadding(0, pad / 2, 0, pad / 2);

            ImageView logo = new ImageView(getContext());
            row.addView(logo, new LayoutParams(dp(32), dp(32)));
            Glide.with(logo).load(item.logo).into(logo);

            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            TextView title = new TextView(getContext());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setText(item.title);
            TextView description = new TextView(getContext());
            description.setText(item.description);
            texts.addView(title);
            texts.addView(description);
            // Width 0 with weight 1 gives the text column all the width left after the logo.
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int value) {
        // Converts dp to pixels for this display; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** One benefit row: logo URL, title and description. */
    public static class RSOperationItem {
        final String logo;
        final String title;
        final String description;

        public RSOperationItem(String logo, String title, String description) {
            this.logo = logo;
            this.title = title;
            this.description = description;
        }
    }
}
