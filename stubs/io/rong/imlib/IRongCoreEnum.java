// Stand-in for io.rong.imlib.IRongCoreEnum (RongCloud IMLib 5.x): core error codes.
package io.rong.imlib;

public class IRongCoreEnum {
    public enum CoreErrorCode {
        UNKNOWN(-1), PARAMETER_ERROR(33003), RC_MESSAGE_NOT_EXIST(34010), RC_MESSAGE_CANT_EXPAND(34008), IPC_DISCONNECT(-2);

        private final int code;

        CoreErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }
}
