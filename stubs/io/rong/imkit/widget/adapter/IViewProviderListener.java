// Stand-in for io.rong.imkit.widget.adapter.IViewProviderListener (RongCloud IMKit): item clicks
// reported by a view provider.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
