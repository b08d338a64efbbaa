/*
 * Button handler for the location permission dialog: confirming posts a LocationCheckEvent on
 * EventBus, and abandoning does nothing.
 */
package com.galrafen.you.libs.widget;

import org.greenrobot.eventbus.EventBus;

import event.LocationCheckEvent;

class LocationDialogCallback extends DialogClickBack {
   final LocationCheckCallback checkCallback;

   @Override
   public void onConfirm() {
      EventBus.getDefault().post(new LocationCheckEvent());
   }

   LocationDialogCallback(LocationCheckCallback verifyLocationCallback) {
      this.checkCallback = verifyLocationCallback;
   }

   @Override
   public void onAbandon() {
   }
}
