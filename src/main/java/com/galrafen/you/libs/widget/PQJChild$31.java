/*
 * Watches title changes from the feature-select adapters and switches the filter panel between an
 * idle and an active state. With no selection in either adapter it delegates to
 * PQJChild.updateFilterState and applies the idle colour and icon. Otherwise it shows the active
 * colour and icons and attaches two listeners, a PQJChild$31$1 on the clear icon and an inline one
 * on the clear button. The constructor captures all views and both range sliders once, and those
 * listeners share them.
 */
package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrafen.you.libs.widget.rangeseekbar.QXReceiverPortrait;

import app.plan.FeatureSelectAdapter;
import app.plan.FeatureSelectAdapter.YORVWildTitle;
import app.util2.ScreenUtils;

import com.flipped.gobump.R;

class PQJChild$31 implements YORVWildTitle {
    final FeatureSelectAdapter adapterA;
final FeatureSelectAdapter adapterB;
final TextView label;
final Activity activity;
final ImageView filterIcon;
final ImageView clearIcon;
final PQJChild.VWXThroughHorizontal filterCallback;
final ImageView lockBadge;
final ImageView promoBadge;
final DTBehaviorView behaviorView;
final LinearLayout clearButton;
final QXReceiverPortrait rangeFirst;
final QXReceiverPortrait rangeSecond;
@Override
    public void onTitleChanged(TextView titleTv) {
    // The idle branch runs only when both adapters report empty selection lists.
    if (adapterA.getSelectedItems().size() <= 0 && adapterB.getSelectedItems().size() <= 0) {
        PQJChild.updateFilterState(rangeFirst, rangeSecond, clearIcon, adapterA, adapterB, label, activity, filterIcon, clearButton, filterCallback, promoBadge, behaviorView, lockBadge);


        // Dark mode picks the dark variant of each colour, and every branch that recolours the
        // label repeats this check.
        if (!ScreenUtils.isDarkMode()) {
            label.setTextColor(activity.getResources().getColor(R.color.filter_count_text));
        } else {
            label.setTextColor(activity.getResources().getColor(R.color.filter_count_text_dark));
        }
        filterIcon.setImageResource(R.drawable.ic_filter_normal);
        clearButton.setOnClickListener(null);
    } else {

        if (!ScreenUtils.isDarkMode()) {
            label.setTextColor(activity.getResources().getColor(R.color.filter_count_text_active));
        } else {
            label.setTextColor(activity.getResources().getColor(R.color.filter_count_text_active_dark));
        }
        filterIcon.setImageResource(R.drawable.ic_filter_selected);
        // Both icons switch to the selected drawable, and only this branch gives the clear icon a
        // listener.
        clearIcon.setImageResource(R.drawable.ic_filter_selected);
        clearIcon.setOnClickListener(new PQJChild$31$1(this));

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterCallback.onFilterLocked();

                // 仅当所有滑块都为默认值时才重置 Clear 图标
                int left = (int) rangeFirst.getLeftSeekBar().getProgress();
                // The int cast truncates progress, so a slider at 45.9 compares as 45.
                int right = (int) rangeFirst.getRightSeekBar().getProgress();
                int second = (int) rangeSecond.getLeftSeekBar().getProgress();

                // Example: sliders at 18, 45 and 10 reset the clear icon, but a left value of 20
                // leaves it selected and clickable, because only the adapters are cleared below.
                if (left == 18 && right == 45 && second == 10) {
                    clearIcon.setImageResource(R.drawable.ic_filter_normal);
                    clearIcon.setOnClickListener(null);
                }

                adapterA.clearSelections();
                adapterB.clearSelections();
                if (!ScreenUtils.isDarkMode()) {
                    label.setTextColor(activity.getResources().getColor(R.color.filter_count_text));
                } else {
                    label.setTextColor(activity.getResources().getColor(R.color.filter_count_text_dark));
                }

                filterIcon.setImageResource(R.drawable.ic_filter_normal);
                // The clear button removes its own listener, so it does nothing until a later
                // title change finds selections again.
                clearButton.setOnClickListener(null);

            }
        });
    }
}

    /**
     * Arguments do not match the field names: lockIcon goes to filterIcon, filterSwitch to
     * clearIcon, backImg to clearButton, and the promoBadge and lockBadge arguments fill the
     * opposite fields.
     */
    PQJChild$31(FeatureSelectAdapter adapterRef, FeatureSelectAdapter adapterFilter, TextView filterLabel, Activity activity, ImageView lockIcon, ImageView filterSwitch, PQJChild.VWXThroughHorizontal callback, ImageView promoBadge, ImageView lockBadge, DTBehaviorView behaviorView, LinearLayout backImg, QXReceiverPortrait rangeView, QXReceiverPortrait probologFilterRange) {
        this.adapterA = adapterRef;
        this.adapterB = adapterFilter;
        this.label = filterLabel;
        this.activity = activity;
        this.filterIcon = lockIcon;
        this.clearIcon = filterSwitch;
        this.filterCallback = callback;
        this.lockBadge = promoBadge;
        this.promoBadge = lockBadge;
        this.behaviorView = behaviorView;
        this.clearButton = backImg;
        this.rangeFirst = rangeView;
        this.rangeSecond = probologFilterRange;
    }
}
