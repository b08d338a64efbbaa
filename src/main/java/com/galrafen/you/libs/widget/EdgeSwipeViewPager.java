package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that lets its parent take over horizontal swipes of more than 50px
 * past the first or the last page.
 */
public class EdgeSwipeViewPager extends ViewPager {

    private float downX;

    /**
     * Build a custom ViewPager that releases horizontal swipes to its parent at the boundary pages.
     *
     * @param context Context
     * @param attrs   Attribute set
     */
    public EdgeSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EdgeSwipeViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts with this pager holding the touch stream against parent
                // interception.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentItem = getCurrentItem();
                float currentX = ev.getX();
                if (currentItem == 0) {
                    // On the first page, a rightward drag of more than 50 px releases the gesture
                    // to the parent. Example: down at 100 and now at 160 is 60, so it is released.
                    getParent().requestDisallowInterceptTouchEvent(currentX - downX <= 50);
                } else {
                    // This is checked only after the first-page case, so a single-page pager
                    // releases rightward drags only.
                    if (currentItem == getAdapter().getCount() - 1) {
                        getParent().requestDisallowInterceptTouchEvent(downX - currentX <= 50);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
