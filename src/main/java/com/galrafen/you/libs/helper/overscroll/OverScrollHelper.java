package com.galrafen.you.libs.helper.overscroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns on the over-scroll edge effect of a list. orientation is the list's (0 vertical,
 * 1 horizontal); the platform edge effect follows the list's own scroll direction.
 */
public class OverScrollHelper {
    public static void setUp(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
