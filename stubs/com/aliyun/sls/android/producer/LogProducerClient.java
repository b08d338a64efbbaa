// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer.LogProducerClient):
// the log service can't be reached here, so added logs are accepted and dropped, and the callback
// is never called.
package com.aliyun.sls.android.producer;

public class LogProducerClient {
    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
    }

    public LogProducerResult addLog(Log log) {
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
