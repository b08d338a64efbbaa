// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer.LogProducerResult):
// the result codes the app checks.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK(0),
    LOG_PRODUCER_SEND_UNAUTHORIZED(6),
    LOG_PRODUCER_PARAMETERS_INVALID(11);

    private final int code;

    LogProducerResult(int code) {
        this.code = code;
    }

    /** Null for a code not listed here. */
    public static LogProducerResult fromInt(int code) {
        for (LogProducerResult result : values()) {
            if (result.code == code) {
                return result;
            }
        }
        return null;
    }
}
