// Stand-in for io.rong.imlib.RongCoreClient (RongCloud IMLib 5.x): message expansion updates on
// the in-memory store kept by RongIMClient.
package io.rong.imlib;

import java.util.Map;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    public void updateMessageExpansion(Map<String, String> expansion, String messageUId, IRongCoreCallback.OperationCallback callback) {
        if (expansion == null || messageUId == null) {
            callback.onError(IRongCoreEnum.CoreErrorCode.PARAMETER_ERROR);
            return;
        }
        RongIMClient.getInstance().updateExpansion(expansion, messageUId, callback);
    }
}
