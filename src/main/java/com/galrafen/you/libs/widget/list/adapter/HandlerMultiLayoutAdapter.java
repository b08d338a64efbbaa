/*
 * Binds each list item through an ItemHandler object rather than in the adapter, with one handler
 * per view type and data key. addItemType registers a layout and a handler class for a view type.
 * convertData finds or reflectively builds the handler for the item's key and passes the bind to
 * it. The two-level cache is trimmed by onRemove and walked by setScrolling, which passes the
 * scroll state to every cached handler.
 */
package com.galrafen.you.libs.widget.list.adapter;

import android.util.SparseArray;

import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;
import com.galrafen.you.libs.widget.list.holder.ItemHandler;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract public class HandlerMultiLayoutAdapter<T, K extends BaseViewHolder> extends MultiLayoutAdapter<T, K> {

    // 维护多个ViewType的Handler实例缓存，结构：Map<ViewType, Map<数据key, Handler实例>>
    private Map<Integer, Map<String, ItemHandler>> handlerCache = new HashMap<>();

    // ViewType与Handler类的映射
    private SparseArray<Class<? extends ItemHandler>> handlerClasses = new SparseArray<>();

    /** Maps a view type to its item layout and to the ItemHandler class that binds its items. */
    protected void addItemType(int viewType, int layoutRes, Class<? extends ItemHandler> handlerClass) {
        addItemType(viewType, layoutRes);
        handlerClasses.put(viewType, handlerClass);
        // Each registered type gets its own empty key map here, so convertData and onRemove can
        // use the inner map directly; a view type never passed to this method has no map to look
        // in.
        handlerCache.put(viewType, new HashMap<String, ItemHandler>());
    }

    /**
     * 子类需提供数据的唯一标识（用于区分不同数据的Handler实例）
     *
     * @param data 当前数据
     * @return 数据的唯一标识（String类型）
     */
    abstract protected String keyOf(T data);

    @Override
    protected void convertData(K holder, T item, int position, boolean payload) {
        if (handlerCache == null) return;
        if (handlerClasses == null) return;
        String key = keyOf(item);
        int viewType = holder.getItemViewType();

        // Items whose keyOf values are equal share one handler, even when they are bound into
        // different holders.
        ItemHandler handler = handlerCache.get(viewType).get(key);

        if (handler == null) {
            try {
                // 根据ViewType创建对应的Handler实例
                Class<? extends ItemHandler> handlerClass = handlerClasses.get(viewType);
                // The handler is built from the first constructor that reflection returns, called
                // with this adapter as its only argument, so a handler class must declare such a
                // constructor.
                Constructor<?> constructor = handlerClass.getDeclaredConstructors()[0];
                constructor.setAccessible(true);

                handler = (ItemHandler) constructor.newInstance(this);
                handlerCache.get(viewType).put(key, handler);
            } catch (Exception e) {
                // On failure nothing is cached and this bind is skipped, so the next bind of the
                // same key tries to build the handler again.
                e.printStackTrace();
            }
        }

        if (handler != null) {
            // This override does not call super, so bindItem from the parent class is not reached
            // for this adapter.
            handler.convert(holder, item, position, payload);
        }
    }


    /**
     * 删除数据时，清理对应Handler实例
     */
    @Override
    protected void onRemove(T item) {
        super.onRemove(item);
        if (handlerCache == null) return;
        int position = mData.indexOf(item);
        int viewType = getDataViewType(position);
        handlerCache.get(viewType).remove(keyOf(item));
    }

    /**
     * 交给Handler进行滚动的状态设置
     *
     * @param scrolling 是否在滚动
     */
    @Override
    protected void setScrolling(boolean scrolling) {
        // Read before super updates isScrolling. It is false only when the list was already
        // scrolling and is told it is scrolling again: true then true skips the loop, while true
        // then false, false then true and false then false all notify every handler.
        boolean needLoop = !isScrolling || !scrolling;
        super.setScrolling(scrolling);
        if (!needLoop) return;
        if (handlerCache != null && handlerCache.size() > 0) {
            Iterator<Map<String, ItemHandler>> viewTypeIterator = handlerCache.values().iterator();
            while (viewTypeIterator.hasNext()) {
                Map<String, ItemHandler> holderHandlerMap = viewTypeIterator.next();
                if (holderHandlerMap != null && holderHandlerMap.size() > 0) {
                    Iterator<ItemHandler> holderHandlerIterator = holderHandlerMap.values().iterator();
                    while (holderHandlerIterator.hasNext()) {
                        ItemHandler handler = holderHandlerIterator.next();
                        handler.setScrolling(scrolling);
                    }
                }
            }
        }
    }

    @Override
    public void setData(List<T> data) {
        super.setData(data);
    }
}
