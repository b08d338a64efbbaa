/*
 * PopupWindow base that inflates a subclass-chosen layout in its constructor and sets size, focus,
 * outside-touch dismissal and background from two flags; findView then looks up views inside that
 * layout.
 */
package com.galrafen.you.libs.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 封装 PopupWindow 统一行为的基类。子类只需提供布局资源即可。
 */
public abstract class UBChooseTransform extends PopupWindow {

    protected final View contentView;
    protected Context context;

    public UBChooseTransform(Context context, boolean isTransparentWindow, boolean isText) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutRes runs inside the constructor, before subclass field initialisers, so
        // implementations must not depend on subclass fields.
        contentView = inflater.inflate(getLayoutRes(isText), null);
        setContentView(contentView);

        // true gives a wrap-content popup on a fully transparent background; false fills the
        // parent over a half-transparent black backdrop (alpha 0x80, 128 of 255).
        if (isTransparentWindow) {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setFocusable(true);
        // Focusable together with outside-touchable lets a tap outside dismiss the popup while key
        // events such as back go to it.
        setOutsideTouchable(true);
        update();

        if (isTransparentWindow) {
            setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        } else {
            setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        }
    }

    /**
     * 子类返回自己的布局资源id。
     *
     * @param isText 构造时传入的布局选择标记
     */
    protected abstract int getLayoutRes(boolean isText);

    protected <T extends View> T findView(int id) {
        // Searches only the popup's inflated content and returns null for ids not in that layout.
        return contentView.findViewById(id);
    }
}
