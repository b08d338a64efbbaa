package com.galrafen.you.libs.widget;

import core.AppSettings;

import android.view.View;

import app.util2.ClickThrottle;
import util.ScreenUtils;

import res.ColorIds;
import res.DrawableIds;

/**
 * Clear-filter click for PQJChildStateUpdater. Non-VIP users get the premium dialog, with fast
 * repeat clicks dropped; everyone else gets a full reset.
 */
class PQJChildStateUpdater$1 implements View.OnClickListener {
    final PQJChildStateUpdater outer;
@Override
            public void onClick(View view) {
                outer.filterCallback.onFilterClicked();


                // A null AppSettings instance falls through to the reset.
                if (AppSettings.getInstance() != null && !AppSettings.getInstance().isVip()) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    PQJChild.showPremiumDialog(outer.activity, "match/filter", 7, new PQJChildStateUpdater$1$1(this), null, "");
                    PQJChild.onPremiumDialogShown();
                    return;
                }


            outer.clearIcon.setImageResource(DrawableIds.filterInactive);
            outer.adapterA.clearSelections();
            outer.adapterB.clearSelections();
                if (!ScreenUtils.isDarkMode()) {
                    outer.label.setTextColor(outer.activity.getResources().getColor(ColorIds.textInactive));
                } else {
                    outer.label.setTextColor(outer.activity.getResources().getColor(ColorIds.textInactiveDark));
                }


                outer.filterIcon.setImageResource(DrawableIds.filterInactive);
            outer.clearButton.setOnClickListener(null);
            // Resets to 18 to 45 and 10, the same defaults the clear button checks.
            outer.rangeFirst.setProgressRange(18, 45);
            outer.rangeSecond.setProgress((float) 10);
            outer.clearIcon.setOnClickListener(null);
        }

    PQJChildStateUpdater$1(PQJChildStateUpdater outer) {
        this.outer = outer;
    }
}
