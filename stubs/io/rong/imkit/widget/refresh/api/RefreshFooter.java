// Stand-in for io.rong.imkit.widget.refresh.api.RefreshFooter (RongCloud IMKit): the view shown
// while loading more.
package io.rong.imkit.widget.refresh.api;

public interface RefreshFooter {
}
