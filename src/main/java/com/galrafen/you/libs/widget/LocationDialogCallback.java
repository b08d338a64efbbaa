package com.galrafen.you.libs.widget;

import bus.AppEventBus;

import event.LocationDialogConfirmEvent;

/**
 * Confirm posts a LocationDialogConfirmEvent on the app bus, and cancel does nothing. The stored
 * check callback is never read here.
 */
class LocationDialogCallback extends DialogClickBack {
   final LocationCheckCallback checkCallback;

   @Override
   public void onConfirm() {
      AppEventBus.getInstance().post(new LocationDialogConfirmEvent());
   }

   LocationDialogCallback(LocationCheckCallback verifyLocationCallback) {
      this.checkCallback = verifyLocationCallback;
   }

   @Override
   public void onCancel() {
   }
}
