package com.norrero.moon.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown digits of the premium screen's limited offer. setDigits gets the digits without
 * separators ("0930" for 09:30) and shows them as mm:ss (or as given when not four digits).
 */
public class DigitCountdownView extends TextView {

    public DigitCountdownView(Context context) {
        super(context);
    }

    public DigitCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDigits(String digits, int style) {
        if (digits != null && digits.length() == 4) {
            setText(digits.substring(0, 2) + ":" + digits.substring(2));
        } else {
            setText(digits);
        }
    }
}
