// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer.LogProducerCallback):
// the send-result callback (the stand-in client sends nothing, so it is never called).
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
