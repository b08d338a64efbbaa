package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Countdown label of the limited offers. It gets the digits without separators ("015959") and
 * shows them in pairs joined by colons ("01:59:59").
 */
public class UCYCompleteBusinessView extends AppCompatTextView {
    public UCYCompleteBusinessView(Context context) {
        super(context);
    }

    public UCYCompleteBusinessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * groups is the number of pairs the caller's format gives at most (2 for mm:ss, 3 for
     * hh:mm:ss); the label shows as many pairs as digits comes with.
     */
    public void setCountdown(String digits, int groups) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 2 == 0) {
                sb.append(':');
            }
            sb.append(digits.charAt(i));
        }
        setText(sb.toString());
    }
}
