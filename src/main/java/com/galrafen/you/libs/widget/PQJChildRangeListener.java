/*
 * Reacts to moves of the distance slider in a filter panel. It may send a server location check,
 * writes the distance label, and then lets PQJChild.updateFilterState refresh the shared filter
 * views. Slider values are in tens of kilometres, and every view it touches comes in through the
 * constructor.
 */
package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.widget.rangeseekbar.OnRangeChangedListener;
import com.galrafen.you.libs.widget.rangeseekbar.QXReceiverPortrait;

import app.plan.FeatureSelectAdapter;

class PQJChildRangeListener implements OnRangeChangedListener {
   /**
    * One-slot flag read on each change; while it holds false, every change not made by the user
    * sends a request. Nothing in this class writes it.
    */
   final Boolean[] locationChecked;
   final Activity activity;
   final PQJChild.VWXThroughHorizontal filterListener;
   /**
    * One-slot holder shared with LocationCheckCallback, which caches the permission dialog in slot
    * 0.
    */
   final AlertDialog[] dialogs;
   final TextView distanceView;
   final QXReceiverPortrait ageRange;
   final QXReceiverPortrait distanceRange;
   final ImageView resetButton;
   final FeatureSelectAdapter firstAdapter;
   final FeatureSelectAdapter secondAdapter;
   final TextView labelView;
   final ImageView iconView;
   final LinearLayout resetLayout;
   final ImageView indicatorView;
   final DTBehaviorView behaviorView;
   final ImageView extraIconView;

   /**
    * Arguments are stored in the order given. The two range bars go to ageRange and distanceRange,
    * which are only passed on to updateFilterState.
    */
   PQJChildRangeListener(Boolean[] zArr, Activity activity2, PQJChild.VWXThroughHorizontal textDragListener, AlertDialog[] E4Dialogs, TextView textView, QXReceiverPortrait rangeSeekBar, QXReceiverPortrait rangeSeekBar2, ImageView imageView, FeatureSelectAdapter adapter, FeatureSelectAdapter adapter2, TextView textView2, ImageView imageView2, LinearLayout linearLayout, ImageView imageView3, DTBehaviorView behaviorView, ImageView imageView4) {
      this.locationChecked = zArr;
      this.activity = activity2;
      this.filterListener = textDragListener;
      this.dialogs = E4Dialogs;
      this.distanceView = textView;
      this.ageRange = rangeSeekBar;
      this.distanceRange = rangeSeekBar2;
      this.resetButton = imageView;
      this.firstAdapter = adapter;
      this.secondAdapter = adapter2;
      this.labelView = textView2;
      this.iconView = imageView2;
      this.resetLayout = linearLayout;
      this.indicatorView = imageView3;
      this.behaviorView = behaviorView;
      this.extraIconView = imageView4;
   }

   @Override
   public void onRangeChanged(QXReceiverPortrait rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
      if (!this.locationChecked[0] && !isFromUser) {
         // Only programmatic changes send the check; drags by the user do not.
         HttpHelper.singleGet("v1/verify_location_check", new LocationCheckCallback(this));
      }
      // The value is multiplied by ten after truncation: 3.0 gives "30km", 3.7 also gives "30km",
      // and the top value 10.0 gives "100km+". The same text goes on the slider's left indicator
      // and on distanceView.
      rangeSeekBar.getLeftSeekBar().setIndicatorText(leftValue == 10.0f ? (((int) leftValue) * 10) + "km+" : (((int) leftValue) * 10) + "km");
      this.distanceView.setText(leftValue == 10.0f ? (((int) leftValue) * 10) + "km+" : (((int) leftValue) * 10) + "km");
      PQJChild.updateFilterState(this.ageRange, this.distanceRange, this.resetButton, this.firstAdapter, this.secondAdapter, this.labelView, this.activity, this.iconView, this.resetLayout, this.filterListener, this.indicatorView, this.behaviorView, this.extraIconView);
   }

   @Override
   public void onStartTrackingTouch(QXReceiverPortrait rangeSeekBar, boolean isLeft) {

   }

   @Override
   public void onStopTrackingTouch(QXReceiverPortrait rangeSeekBar, boolean isLeft) {

   }
}
