/*
 * Click handler that resets the filter state held by PQJChildStateUpdater and always notifies its
 * filter listener first. Non-VIP users get a throttled premium dialog and no reset. Otherwise,
 * including when AppSettings has no instance, both adapters are cleared, the label and icon return
 * to their idle look, the sliders go back to 18–45 and 10, and the listeners on the reset layout
 * and reset button are removed.
 */
package com.galrafen.you.libs.widget;

import core.AppSettings;

import android.view.View;

import app.util2.ClickThrottle;
import app.util2.ScreenUtils;

import com.flipped.gobump.R;

class PQJChildStateUpdater$1 implements View.OnClickListener {
    final PQJChildStateUpdater outer;
@Override
            public void onClick(View view) {
                outer.filterListener.onFilterClicked();


                if (AppSettings.getInstance() != null && !AppSettings.getInstance().isVip()) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    // The path string and 7 are passed exactly as in PQJChild$31$1, so both entry
                    // points open the same dialog.
                    PQJChild.showPremiumDialog(outer.activity, "match/filter", 7, new PQJChildStateUpdater$1$1(this), null, "");
                    PQJChild.onPremiumDialogShown();
                    return;
                }


            outer.resetButton.setImageResource(R.drawable.ic_filter_normal);
            outer.firstAdapter.clearSelections();
            outer.secondAdapter.clearSelections();
                if (!ScreenUtils.isDarkMode()) {
                    outer.labelView.setTextColor(outer.activity.getResources().getColor(R.color.filter_count_text));
                } else {
                    outer.labelView.setTextColor(outer.activity.getResources().getColor(R.color.filter_count_text_dark));
                }


                outer.iconView.setImageResource(R.drawable.ic_filter_normal);
            outer.resetLayout.setOnClickListener(null);
            outer.ageRange.setProgressRange(18, 45);
            outer.distanceRange.setProgress((float) 10);
            // The handler removes its own listener last, so further clicks do nothing until
            // something attaches it again.
            outer.resetButton.setOnClickListener(null);
        }

    PQJChildStateUpdater$1(PQJChildStateUpdater outer) {
        this.outer = outer;
    }
}
