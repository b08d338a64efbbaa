// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer.LogProducerConfig):
// the endpoint, credentials and persistence settings; nothing is sent from here, so the settings
// are taken and not used.
package com.aliyun.sls.android.producer;

import android.content.Context;

public class LogProducerConfig {
    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken)
            throws LogProducerException {
    }

    public void setAccessKeyId(String accessKeyId) {
    }

    public void setAccessKeySecret(String accessKeySecret) {
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
    }

    public void setTopic(String topic) {
    }

    public void setDropDelayLog(int dropDelayLog) {
    }

    public void setDropUnauthorizedLog(int dropUnauthorizedLog) {
    }

    public void setPersistent(int persistent) {
    }

    public void setPersistentFilePath(String persistentFilePath) {
    }

    public void setPersistentForceFlush(int persistentForceFlush) {
    }

    public void setPersistentMaxFileCount(int persistentMaxFileCount) {
    }

    public void setPersistentMaxFileSize(int persistentMaxFileSize) {
    }

    public void setPersistentMaxLogCount(int persistentMaxLogCount) {
    }
}
