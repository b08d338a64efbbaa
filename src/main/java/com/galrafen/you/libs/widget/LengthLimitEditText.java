package com.galrafen.you.libs.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import app.util2.TextFormatUtil;
import app.util2.ToastUtil;

/**
 * EditText that limits input length as counted by {@link TextFormatUtil#getByteLength(String)}.
 * <p>
 * Notes:
 * <ul>
 *   <li>When the value exceeds the limit, it restores the previous content (or clears it) and can show a toast.</li>
 *   <li>Use a {@link OnFilterChangedListener} callback to publish the current "count/max" ratio text.</li>
 * </ul>
 */
public class LengthLimitEditText extends AppCompatEditText {
    /**  Maximum allowed count; 0 means no limit  */
    private int maxLength = 0;
    /**  Whether to show a toast when the limit is exceeded  */
    private boolean notifyOnOverflow = false;
    /**  Content before the current text change  */
    private String previousText;
    /**  Temporarily ignore callbacks after revert to avoid loops  */
    private boolean suppressChange;
    /**  Cursor position to restore after a revert (-1 = not scheduled)  */
    private int pendingSelection = 0;
    /**  Listener that observes after filtering  */
    private OnFilterChangedListener changedListener = null;

    /**
     * Callback after each text change: editText, value in "count / max" format (null when there is no limit), and the result text
     */
    public interface OnFilterChangedListener {
        void onTextFiltered(EditText editText, String ratio, String value);
    }

    public LengthLimitEditText(Context context) {
        this(context, null);
    }

    /**
     * Initialize TextWatcher implementing length counting, overflow revert, and cursor restore.
     */
    private void initialize() {
        // Focusable in touch mode so the field can receive touch focus and take typed input.
        setFocusable(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!suppressChange) {
                    // Skipped while a revert is in progress, so the snapshot still holds the text
                    // and cursor from before the rejected edit.
                    previousText = s.toString();           // 改变前文本
                    pendingSelection = getSelectionEnd();  // 光标开始位置
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignore callbacks triggered by revert to avoid loops
                if (!suppressChange) {
                    if (maxLength > 0) {
                        // Length is measured with TextFormatUtil.getByteLength, not the character
                        // count.
                        if (TextFormatUtil.getByteLength(s.toString()) > maxLength) {
                            suppressChange = true;                                      // Prevent infinite loop, do not fire callback
                            // The old text can already be over the limit, for example when
                            // configure lowered it after text was entered; restoring it would
                            // overflow again, so the field is cleared.
                            if (TextFormatUtil.getByteLength(previousText) > maxLength) { // 原有数据超过最大值，清空输入框
                                pendingSelection = 0;                                   // Cursor at start
                                // setText re-enters this watcher synchronously and lands in the
                                // suppressChange branch below, which resets the flag and restores
                                // the cursor.
                                setText("");
                            } else {                                                        // Restore original data
                                setText(previousText);
                            }
                            if (notifyOnOverflow) {
                                // Shows half the limit, for example a limit of 20 shows "10".
                                ToastUtil.showToast(maxLength / 2 + "");
                            }
                        } else {                                                            // In range, deliver ratio callback
                            // -1 means there is no cursor position to restore.
                            pendingSelection = -1;                                      // No cursor restore pending
                            notifyChanged(s);
                        }
                    } else {                                                                // No limit
                        pendingSelection = -1;
                        notifyChanged(s);
                    }
                } else {                                                                    // Ignore callback caused by revert and reset flag
                    // This branch only handles the change caused by the revert. Clearing the flag
                    // here means the next user edit is checked again.
                    suppressChange = false;
                    if (pendingSelection != -1) {                                        // Restore the saved cursor position
                        setSelection(pendingSelection);
                        pendingSelection = -1;
                    }
                    // Listeners also receive the restored or cleared text, so their ratio follows
                    // the revert.
                    notifyChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Deliver callback: compute length, format ratio, and pass to listener.
     *
     * @param s Final text after change (or restored text)
     */
    private void notifyChanged(CharSequence s) {
        if (changedListener == null) {
            return;
        }
        // ratio is null when there is no limit. Example: 7 counted against 20 is formatted by
        // TextFormatUtil.formatRatio.
        String ratio = maxLength > 0 ? TextFormatUtil.formatRatio(TextFormatUtil.getByteLength(s.toString()), maxLength) : null;
        changedListener.onTextFiltered(this, ratio, s.toString());
    }

    /**
     * Register a text change listener.
     *
     * @param changedListener Listener
     */
    public void setOnChangedListener(OnFilterChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    /**
     * Configure max count and whether to show a toast when the limit is exceeded.
     *
     * @param maxCount     Maximum length; 0 means no limit
     * @param showTipIfUse When true, show a toast when the input exceeds the limit
     */
    public void configure(int maxCount, boolean showTipIfUse) {
        // Existing text is not re-checked here; the new limit applies from the next edit.
        this.maxLength = maxCount;
        this.notifyOnOverflow = showTipIfUse;
    }

    public LengthLimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    /**
     * Every constructor chains here, so the watcher is installed exactly once.
     */
    public LengthLimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Set maximum length (no tooltip).
     *
     * @param maxLength Max count
     */
    public void setMaxLength(int maxLength) {
        configure(maxLength, false);
    }
}
