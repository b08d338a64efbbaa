// Stand-in for io.rong.imlib.IRongCoreCallback (RongCloud IMLib 5.x): core result callbacks.
package io.rong.imlib;

public class IRongCoreCallback {
    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(IRongCoreEnum.CoreErrorCode coreErrorCode);
    }
}
