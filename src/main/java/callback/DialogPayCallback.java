package callback;

/**
 * Told when a payment dialog's purchase has been confirmed by the server.
 */
public interface DialogPayCallback {
    void onPaySuccess();
}
