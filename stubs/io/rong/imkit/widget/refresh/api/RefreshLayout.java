// Stand-in for io.rong.imkit.widget.refresh.api.RefreshLayout (RongCloud IMKit's bundled
// SmartRefreshLayout): the pull-to-refresh / load-more container.
package io.rong.imkit.widget.refresh.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
