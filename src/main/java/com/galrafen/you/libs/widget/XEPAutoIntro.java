/*
 * Builds the whole popup in its constructor. It joins the feature names of both lists into one
 * string, puts that string in a padded white TextView, and makes the TextView the popup's content,
 * sized to wrap it. Nothing changes after construction; the caller only has to show it.
 */
package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrafen.you.libs.bean.FeatureTagBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Drop-down that lists the features picked in the filter: the first list, then the second,
 * joined by commas. A tap outside closes it.
 */
public class XEPAutoIntro extends PopupWindow {

    public XEPAutoIntro(ArrayList<FeatureTagBean> first, ArrayList<FeatureTagBean> second, Activity activity) {
        super(activity);
        StringBuilder sb = new StringBuilder();
        // Walks first, then second, as one sequence and skips a null list. A comma goes before
        // every name but the very first, so [A] and [B, C] give "A, B, C"; two empty lists give an
        // empty text.
        for (ArrayList<FeatureTagBean> list : Arrays.asList(first, second)) {
            if (list == null) {
                continue;
            }
            for (FeatureTagBean bean : list) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(bean.getFeatureName());
            }
        }
        TextView content = new TextView(activity);
        // 10 dp converted to whole pixels for this screen's density and used on all four sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);
        content.setText(sb.toString());
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
