/*
 * Base for dialogs: the first show inflates the subclass layout, sizes and places the window, then
 * calls onContentReady and onShowResult(true), while later shows skip that work and only report
 * onShowResult(false). Width, height, dim amount, animation and the dim/non-focusable flags come
 * from overridable hooks, and any exception during showing is swallowed, so the dialog simply does
 * not appear.
 */
package com.galrafen.you.libs.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.flipped.gobump.R;
import com.galrafen.you.libs.base.controller.SDMentionFailureController;

/**
 * 弹窗统一基类。
 */
public abstract class BaseDialog extends SDMentionFailureController {
    private boolean bottomSheet;

    /**
     * 是否已经执行过一次布局渲染
     */
    protected boolean contentShown;

    /**
     * 是否给窗口加上背后变暗和不可获取焦点的标记，默认不加
     */
    protected boolean shouldBlurBackground() {
        return false;
    }

    /**
     * Dialog 的布局id
     */
    protected abstract int getLayoutId();

    @Override
    public void show() {
        try {
            super.show();
            // contentShown makes inflation and window setup run once per instance, so showing the
            // same dialog again keeps its existing views and window attributes.
            if (!contentShown) {
                contentShown = true;
                setContentView(getLayoutId());
                applyWindowAttributes();
                onContentReady();
                onShowResult(true);
            } else {
                onShowResult(false);
            }
        } catch (Exception e) {
            // 显示失败时忽略异常，弹窗不显示
        }
    }


    private void applyWindowAttributes() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();

        if (bottomSheet) {
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            params.gravity = Gravity.CENTER;
            // Width is a share of the display width, for example a 1080-pixel display gives
            // (int)(1080 * 0.85f) = 918 pixels.
            params.width = scaleWidth(metrics.widthPixels);
        }

        params.height = getWindowHeight();
        params.alpha = 1.0f;
        params.dimAmount = getDimAmount();

        // FLAG_NOT_FOCUSABLE keeps key input focus away from this window, so a dialog that turns
        // this on cannot take keyboard text input.
        if (shouldBlurBackground()) {
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        window.setAttributes(params);
        applyAnimation(window);
    }

    /**
     * 窗口进出场动画
     */
    protected void applyAnimation(Window window) {
        window.setWindowAnimations(R.style.dialogAnimation);
    }

    protected float getDimAmount() {
        return 0.6f;
    }

    protected int getWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 计算宽度（基于屏幕宽度的百分比）
     *
     * @param width 屏幕宽度
     * @return 计算后的宽度
     */
    protected int scaleWidth(int width) {
        return (int) (width * 0.85f);
    }

    protected void onContentReady() {
    }

    /**
     * contentChanged is true only on the first successful show of this instance.
     */
    protected void onShowResult(boolean contentChanged) {
    }

    protected BaseDialog(Context context) {
        super(context);
    }
}
