/*
 * A TextView with no behaviour of its own: its three constructors hand code creation, XML
 * inflation and a default style attribute straight through to AppCompatTextView.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One character slot of PUYRecallLeftView.
 */
public class XTAFloatView extends AppCompatTextView {

    public XTAFloatView(Context context) {
        super(context);
    }

    public XTAFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTAFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
