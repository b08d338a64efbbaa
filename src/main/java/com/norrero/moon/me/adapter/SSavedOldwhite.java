/*
 * Lays out a RecyclerView's items as a two-column grid below a first item that gets no offsets,
 * and reads all four dimension resources on each call.
 */
package com.norrero.moon.me.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.R;

public class SSavedOldwhite extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int horizonal = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.presenterDouble_b5);
        int center = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.jumpPlugin);
        int vertical = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.colorHorizontal);
        int top = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.bindMatchedBase);

        int itemPosition = parent.getChildAdapterPosition(view);

        // the first item gets no offsets; the rest are laid out in two columns
        if(itemPosition!=0){
            // Shifting by one makes the grid start at column zero. For example, adapter position 3
            // becomes 2, which is even, so it gets horizonal on the left and center on the right.
            // It gets no top offset, since only shifted positions 0 and 1 form the first row.
            itemPosition = itemPosition-1;
            if (itemPosition%2==0) {
                outRect.left = horizonal;
                outRect.right = center;
            } else {
                outRect.left = center;
                outRect.right = horizonal;
            }
            if (itemPosition<2) {
                outRect.top = top;
            }
            outRect.bottom = vertical;
        }


    }
}
