package callback;

/**
 * Close/confirm callbacks of the payment dialogs.
 */
public interface DialogClickCallback {
    void onLeftBack();

    void onRightBack();
}
