/*
 * Keeps the filter header in step with the selections in two FeatureSelectAdapter lists. When
 * either list has a selection, onTitleChanged shows the active colour and icons and arms the reset
 * button and the reset area. Otherwise it restores the normal look and hands off to
 * PQJChild.updateFilterState, which also receives the two range bars. Colours switch to the dark
 * variants when ScreenUtils.isChannelAa() is true.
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

class PQJChildStateUpdater implements YORVWildTitle {
   final FeatureSelectAdapter firstAdapter;
   final FeatureSelectAdapter secondAdapter;
   final TextView labelView;
   final Activity activity;
   final ImageView iconView;
   final ImageView resetButton;
   final PQJChild.VWXThroughHorizontal filterListener;
   final ImageView extraIconView;
   final ImageView indicatorView;
   final DTBehaviorView behaviorView;
   final LinearLayout resetLayout;
   final QXReceiverPortrait ageRange;
   final QXReceiverPortrait distanceRange;

   /**
    * Mind the order of the last two arguments: the twelfth becomes ageRange and the thirteenth
    * distanceRange.
    */
   PQJChildStateUpdater(FeatureSelectAdapter adapter, FeatureSelectAdapter adapter2, TextView textView, Activity activity, ImageView imageView, ImageView imageView2, PQJChild.VWXThroughHorizontal textDragListener, ImageView imageView3, ImageView imageView4,  DTBehaviorView TTBBehaviorView, LinearLayout linearLayout, QXReceiverPortrait rangeSeekBar2, QXReceiverPortrait rangeSeekBar) {
      this.firstAdapter = adapter;
      this.secondAdapter = adapter2;
      this.labelView = textView;
      this.activity = activity;
      this.iconView = imageView;
      this.resetButton = imageView2;
      this.filterListener = textDragListener;
      this.extraIconView = imageView3;
      this.indicatorView = imageView4;
      this.behaviorView = TTBBehaviorView;
      this.resetLayout = linearLayout;
      this.ageRange = rangeSeekBar2;
      this.distanceRange = rangeSeekBar;
   }

   @Override
   public void onTitleChanged(TextView titleTv) {
      // Any selection in either adapter counts as an active filter; this branch returns without
      // calling updateFilterState.
      if (this.firstAdapter.getSelectedItems().size() > 0 || this.secondAdapter.getSelectedItems().size() > 0) {
         if (!ScreenUtils.isChannelAa()) {
            this.labelView.setTextColor(this.activity.getResources().getColor(R.color.filter_count_text_active));
         } else {
            this.labelView.setTextColor(this.activity.getResources().getColor(R.color.filter_count_text_active_dark));
         }
         this.iconView.setImageResource(R.drawable.ic_filter_selected);
         this.resetButton.setImageResource(R.drawable.ic_filter_selected);
         this.resetButton.setOnClickListener(new PQJChildStateUpdater$1(this));
         // One-shot handler: it removes itself at the end, so the reset area stays inert until a
         // later selection arms it again.
         this.resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Reads the sliders before resetFilters runs. The reset button returns to its
               // normal icon and loses its listener only if age is already 18 to 45 and the
               // distance slider sits at 10, which PQJChildRangeListener shows as "100km+".
               // Progress is truncated, so 45.6 counts as 45.
               if ((int) PQJChildStateUpdater.this.ageRange.getLeftSeekBar().getProgress() == 18 && (int) PQJChildStateUpdater.this.ageRange.getRightSeekBar().getProgress() == 45 && (int) PQJChildStateUpdater.this.distanceRange.getLeftSeekBar().getProgress() == 10) {
                  PQJChildStateUpdater.this.resetButton.setImageResource(R.drawable.ic_filter_normal);
                  PQJChildStateUpdater.this.resetButton.setOnClickListener(null);
               }
               // The filter listener is reset before the adapters' selections are cleared.
               PQJChildStateUpdater.this.filterListener.resetFilters();
               PQJChildStateUpdater.this.firstAdapter.clearSelection();
               PQJChildStateUpdater.this.secondAdapter.clearSelection();
               if (!ScreenUtils.isChannelAa()) {
                  PQJChildStateUpdater.this.labelView.setTextColor(PQJChildStateUpdater.this.activity.getResources().getColor(R.color.filter_count_text));
               } else {
                  PQJChildStateUpdater.this.labelView.setTextColor(PQJChildStateUpdater.this.activity.getResources().getColor(R.color.filter_count_text_dark));
               }
               PQJChildStateUpdater.this.iconView.setImageResource(R.drawable.ic_filter_normal);
               PQJChildStateUpdater.this.resetLayout.setOnClickListener((View.OnClickListener) null);
            }
         });
         return;
      }
      // With no selection: normal colour and icon, and no reset-area handler; the reset button's
      // state is left to updateFilterState.
      if (!ScreenUtils.isChannelAa()) {
         this.labelView.setTextColor(this.activity.getResources().getColor(R.color.filter_count_text));
      } else {
         this.labelView.setTextColor(this.activity.getResources().getColor(R.color.filter_count_text_dark));
      }
      this.iconView.setImageResource(R.drawable.ic_filter_normal);
      this.resetLayout.setOnClickListener((View.OnClickListener) null);
      PQJChild.updateFilterState(this.ageRange, this.distanceRange, this.resetButton, this.firstAdapter, this.secondAdapter, this.labelView, this.activity, this.iconView, this.resetLayout, this.filterListener, this.indicatorView, this.behaviorView, this.extraIconView);
   }
}
