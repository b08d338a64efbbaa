/*
 * Formats a run of digits as colon-separated pairs. All the logic is in setTextContent; the
 * constructors only pass through to the text view.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Countdown digits. setTextContent takes the digits without separators ("010203") and shows
 * them as pairs: "01:02:03".
 */
public class CountdownTextView extends AppCompatTextView {
    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextContent(String digits) {
        if (digits == null) {
            setText("");
            return;
        }
        StringBuilder text = new StringBuilder();
        // An odd length leaves one leading digit unpaired. For "10203", start is 1, so "1" is
        // written first and the loop adds ":02" and ":03", giving "1:02:03".
        int start = digits.length() % 2;
        if (start == 1) {
            text.append(digits.charAt(0));
        }
        for (int i = start; i < digits.length(); i += 2) {
            // Skips the colon before the first pair of an even-length string; an empty string
            // never enters the loop and shows empty text.
            if (text.length() > 0) {
                text.append(':');
            }
            text.append(digits, i, i + 2);
        }
        setText(text.toString());
    }
}
