/*
 * Popup, inflated by its base class from a layout resource, that shows a match-limit message,
 * either a reminder formatted with a count or text supplied by the caller. Each constructor stores
 * its values and fills the text view at once. showAboveView then positions the popup against an
 * anchor view.
 */
package app.chat.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.flipped.gobump.R;
import com.galrafen.you.libs.base.UBChooseTransform;

public class MatchLimitPopup extends UBChooseTransform {
    @Override
    protected int getLayoutRes(boolean onCreate) {
        return R.layout.qw_colors_toggle;
    }

    private int limit;
    private String text;

    public MatchLimitPopup(Context context, int limitCount) {
        super(context, true, false);
        this.limit = limitCount;
        refreshLimitText();
    }

    public MatchLimitPopup(Context context, String text) {
        super(context, true, false);
        // The limit appears only when text is empty, so this fixed value is used only if the
        // supplied text is empty.
        this.limit = 5;
        this.text = text;
        refreshLimitText();
    }

    private void refreshLimitText() {
        TextView textView = (TextView) findView(R.id.tv_limit);
        // Null or empty text falls back to the formatted reminder; e.g. a limit of 3 puts 3 into
        // the reminder string.
        if (TextUtils.isEmpty(text)) {
            textView.setText(String.format(context.getString(R.string.match_limit_remind), limit));
        } else {
            textView.setText(text);
        }
    }

    public void showAboveView(View anchor) {
        // Unspecified measure specs give the popup's natural width before it is shown; e.g. an
        // anchor at x 100 and 200 wide with a 120-wide popup gives offsetX 100 + 100 - 60 = 140.
        contentView.measure(0, 0);
        int measuredWidth = contentView.getMeasuredWidth();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];

        // Centred horizontally on the anchor, placed right under its bottom edge
        int offsetX = anchorX + anchor.getWidth() / 2 - measuredWidth / 2;
        int offsetY = anchorY + anchor.getHeight();

        showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY);
    }
}
