// Stand-in for io.rong.imkit.widget.refresh.api.RefreshHeader (RongCloud IMKit): the view shown
// while refreshing.
package io.rong.imkit.widget.refresh.api;

public interface RefreshHeader {
}
