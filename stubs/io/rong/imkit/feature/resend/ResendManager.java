// Stand-in for io.rong.imkit.feature.resend.ResendManager (RongCloud IMKit): decides whether a
// failed message should be sent again (it has not been tried again yet).
package io.rong.imkit.feature.resend;

import java.util.HashSet;
import java.util.Set;

public class ResendManager {
    private static final ResendManager INSTANCE = new ResendManager();

    private final Set<Integer> retried = new HashSet<>();

    public static ResendManager getInstance() {
        return INSTANCE;
    }

    /** True the first time for a message id, false afterwards. */
    public synchronized boolean needResend(int messageId) {
        return retried.add(messageId);
    }
}
