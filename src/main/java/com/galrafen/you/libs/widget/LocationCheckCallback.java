/*
 * Handles the server reply to the location check sent by PQJChildRangeListener, and prompts for
 * location permission when the server asks for it and the app lacks it.
 */
package com.galrafen.you.libs.widget;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.ResponseObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import app.util2.ScreenUtils;

class LocationCheckCallback extends ResponseObserver<JSONObject> {
   final PQJChildRangeListener rangeListener;

   LocationCheckCallback(PQJChildRangeListener rangeSeekbarChangeListener) {
      this.rangeListener = rangeSeekbarChangeListener;
   }

   @Override
   protected void onSubscribeOuter(Disposable disposable) {
   }

   @Override
   protected void onSuccess(JSONObject commAviationJsonObj, String message) {
      // getBooleanValue reads a missing key as false, in which case no prompt is shown; the filter
      // listener is told before the dialog appears.
      if (commAviationJsonObj.getBooleanValue("location_check") && this.rangeListener.activity != null && !ScreenUtils.hasLocationPermission(this.rangeListener.activity)) {
         this.rangeListener.filterListener.onLocationRequired();
         // The dialog is built once and stored in the shared dialogs array, so later replies reuse
         // it with show().
         if (this.rangeListener.dialogs[0] == null) {
            PQJChildRangeListener rangeSeekbarChangeListener = this.rangeListener;
            rangeSeekbarChangeListener.dialogs[0] = AppDialogKtHelperKt.showNoticePermissionDialog(rangeSeekbarChangeListener.activity, new LocationDialogCallback(this), "filter", false);
            return;
         }
         this.rangeListener.dialogs[0].show();
      }

   }

   /**
    * Failures are ignored: no prompt is shown and no listener is told.
    */
   @Override
   protected void onFailure(int i, String str) {
   }
}
