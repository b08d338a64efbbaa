package app.plan;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;       // 列数
    private int spacing;         // 边距值
    private boolean includeEdge; // 是否包含边

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position  当前视图索引
        int column = position % spanCount;                   // item column    当前视图列

        // Example with spanCount 3 and spacing 30: with edges, the columns get left/right 30/10,
        // 20/20 and 10/30, so every gap and both outer edges are 30. Without edges they get 0/20,
        // 10/10 and 20/0. Integer division rounds when spacing is not a multiple of spanCount.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;       // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;          // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            outRect.left = column * spacing / spanCount;                 // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount;// spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
