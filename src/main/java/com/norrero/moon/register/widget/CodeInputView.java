/*
 * An edit text for a numeric code. The constructor fixes the input type and a six-character limit,
 * and installs a text watcher that passes the full current text to one optional listener after
 * each change. setTextWatcher sets or replaces that listener, and clear empties the field through
 * the same path.
 */
package com.norrero.moon.register.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Verification-code field: digits only, at most 6. The listener gets the whole text on every change.
 */
public class CodeInputView extends AppCompatEditText {

    /** Called with the current code after each edit. */
    public interface OnCodeChangedListener {
        void onCodeChanged(String text);
    }

    /**
     * At most one listener; a later setTextWatcher call replaces the earlier one.
     */
    private OnCodeChangedListener listener;

    public CodeInputView(Context context) {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Longer input is cut, e.g. pasting "1234567" leaves "123456".
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set, including XML-set text, are not reported.
                if (listener != null) {
                    listener.onCodeChanged(s.toString());
                }
            }
        });
    }

    public void setTextWatcher(OnCodeChangedListener listener) {
        this.listener = listener;
    }

    /** Empties the field (the listener sees ""). */
    public void clear() {
        // setText causes afterTextChanged, so a set listener receives the empty string.
        setText("");
    }
}
