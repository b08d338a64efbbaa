// Stand-in for io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader (RongCloud IMKit): a plain
// progress row used as refresh header or load-more footer.
package io.rong.imkit.widget.refresh.wrapper;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import io.rong.imkit.widget.refresh.api.RefreshFooter;
import io.rong.imkit.widget.refresh.api.RefreshHeader;

public class RongRefreshHeader extends LinearLayout implements RefreshHeader, RefreshFooter {
    public RongRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
    }
}
