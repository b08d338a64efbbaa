/*
 * Shows up to six characters of a string, one per slot view, in a fixed layout inflated into this
 * RelativeLayout.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import com.flipped.gobump.R;

public class PUYRecallLeftView extends RelativeLayout {

    /**
     * The six slots in display order, filled once in the constructor; setTextContent relies on
     * this order.
     */
    private final List<XTAFloatView> textViews = new ArrayList<>();

    public PUYRecallLeftView(Context context) {
        this(context, null);
    }

    public PUYRecallLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PUYRecallLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches view_recall_left as children of this view, so the findViewById calls below find
        // the slots.
        inflate(context, R.layout.view_recall_left, this);

        textViews.add(findViewById(R.id.recall_char_1));
        textViews.add(findViewById(R.id.recall_char_2));
        textViews.add(findViewById(R.id.recall_char_3));
        textViews.add(findViewById(R.id.recall_char_4));
        textViews.add(findViewById(R.id.recall_char_5));
        textViews.add(findViewById(R.id.recall_char_6));


    }

    /** Shows one character per slot; slots beyond the text are cleared. */
    public void setTextContent(String text) {
        // text must not be null. Each slot gets one UTF-16 char, so "abc" fills three slots and
        // clears the other three; characters past the sixth are dropped, and a surrogate pair
        // spans two slots.
        int count = text.length();
        for (int i = 0; i < textViews.size(); i++) {
            if (i < count) {
                textViews.get(i).setText(text.substring(i, i + 1));
            } else {
                textViews.get(i).setText("");
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
