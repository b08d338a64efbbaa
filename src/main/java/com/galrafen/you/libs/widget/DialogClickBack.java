package com.galrafen.you.libs.widget;

/**
 * Button callbacks of the dialogs in AppDialogKtHelper: onConfirm for the positive button,
 * onAbandon for the negative one. Both do nothing unless overridden.
 */
public abstract class DialogClickBack {
    public void onConfirm() {
    }

    public void onAbandon() {
    }
}
