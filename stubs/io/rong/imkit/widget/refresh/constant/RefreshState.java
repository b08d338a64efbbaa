// Stand-in for io.rong.imkit.widget.refresh.constant.RefreshState (RongCloud IMKit).
package io.rong.imkit.widget.refresh.constant;

public enum RefreshState {
    None, Refreshing, Loading, RefreshFinish, LoadFinish
}
