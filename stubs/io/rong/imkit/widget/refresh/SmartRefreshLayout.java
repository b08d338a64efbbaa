// Stand-in for io.rong.imkit.widget.refresh.SmartRefreshLayout (RongCloud IMKit's bundled
// SmartRefreshLayout): wraps one scrolling child; a pull past its top starts a refresh (when
// enabled) and a pull past its end starts a load-more; the owner calls finishRefresh /
// finishLoadMore when done.
package io.rong.imkit.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.refresh.api.RefreshFooter;
import io.rong.imkit.widget.refresh.api.RefreshHeader;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imkit.widget.refresh.listener.OnLoadMoreListener;
import io.rong.imkit.widget.refresh.listener.OnRefreshListener;

/**
 * No touch handling is overridden, so unlike the library's SmartRefreshLayout a pull gesture never
 * starts a refresh or load-more here; only autoRefresh and autoLoadMore do.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private RefreshState state = RefreshState.None;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        this.header = header;
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        this.footer = footer;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    public RefreshState getState() {
        return state;
    }

    /** Starts a refresh as a pull-down would; ignored while refresh is disabled or busy. */
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        state = RefreshState.Refreshing;
        showIndicator(header, true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts a load-more as a pull-up would; ignored while load-more is disabled or busy. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || state != RefreshState.None) {
            return false;
        }
        state = RefreshState.Loading;
        showIndicator(footer, true);
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            // State drops straight back to None with no finish animation and no RefreshFinish
            // step, whereas the library's layout animates the header away after a short delay.
            state = RefreshState.None;
        }
        showIndicator(header, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
        showIndicator(footer, false);
        return this;
    }

    private void showIndicator(Object indicator, boolean show) {
        if (!(indicator instanceof View)) {
            return;
        }
        View v = (View) indicator;
        if (show && v.getParent() == null) {
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    indicator == header ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM));
        } else if (!show && v.getParent() == this) {
            removeView(v);
        }
    }
}
