/*
 * Clear-icon click handler for the filter panel that always notifies the filter callback first.
 * Non-VIP users get a throttled premium dialog instead of a reset. VIP users, or any user when
 * AppSettings has no instance, get both adapters cleared, the label and icons restored to their
 * idle look, both listeners removed and the sliders set back to 18–45 and 10.
 */
package com.galrafen.you.libs.widget;

import core.AppSettings;

import android.view.View;

import app.util2.ClickThrottle;
import app.util2.ScreenUtils;

import com.flipped.gobump.R;

class PQJChild$31$1 implements View.OnClickListener {
    final PQJChild$31 outer;
@Override
            public void onClick(View view) {
                outer.filterCallback.onFilterClicked();


                if (AppSettings.getInstance() != null && !AppSettings.getInstance().isVip()) {
                    // A fast repeated click returns early, so a second dialog is not opened on top
                    // of the first.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    PQJChild.showPremiumDialog(outer.activity, "match/filter", 7, new PQJChild$31$1$1(this), null, "");
                    PQJChild.onPremiumDialogShown();
                    return;
                }


            outer.clearIcon.setImageResource(R.drawable.ic_filter_normal);
            outer.adapterA.clearSelections();
            outer.adapterB.clearSelections();
                if (!ScreenUtils.isDarkMode()) {
                    outer.label.setTextColor(outer.activity.getResources().getColor(R.color.filter_count_text));
                } else {
                    outer.label.setTextColor(outer.activity.getResources().getColor(R.color.filter_count_text_dark));
                }


                outer.filterIcon.setImageResource(R.drawable.ic_filter_normal);
            outer.clearButton.setOnClickListener(null);
            outer.rangeFirst.setProgressRange(18, 45);
            outer.rangeSecond.setProgress((float) 10);
            outer.clearIcon.setOnClickListener(null);
        }

    PQJChild$31$1(PQJChild$31 outer) {
        this.outer = outer;
    }
}
