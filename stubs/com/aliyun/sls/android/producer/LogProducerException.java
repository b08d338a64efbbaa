// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer.LogProducerException).
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
}
