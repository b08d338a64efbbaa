// Stand-in for io.rong.imkit.widget.TitleBar (RongCloud IMKit): back button, title (or a typing
// label in its place) and a right-hand action.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    public interface OnBackClickListener {
        void onBackClick();
    }

    private final TextView backView;
    private final TextView middleView;
    private final TextView typingView;
    private final TextView rightView;
    private OnBackClickListener onBackClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(context);
        backView.setText("<");
        middleView = new TextView(context);
        typingView = new TextView(context);
        typingView.setVisibility(GONE);
        rightView = new TextView(context);
        LayoutParams grow = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(backView);
        addView(middleView, grow);
        addView(typingView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightView);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.onBackClick();
                }
            }
        });
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
    }

    public void setTitle(String title) {
        middleView.setText(title);
    }

    public void setTitle(int resId) {
        middleView.setText(resId);
    }

    public void setTyping(int resId) {
        typingView.setText(resId);
    }

    public View getMiddleView() {
        return middleView;
    }

    public View getTypingView() {
        return typingView;
    }

    public View getRightView() {
        return rightView;
    }

    public void setRightVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightIconDrawableVisibility(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }
}
