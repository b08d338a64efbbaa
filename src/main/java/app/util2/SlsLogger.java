/*
 * Holds one process-wide SLS LogProducerClient that sends logs under the "crushLog" topic.
 * getInstance creates the singleton from the first context passed in. init must then be called
 * with endpoint, project, logstore and credentials before getClient returns a client. The send
 * callback logs each result. On unauthorized or invalid-parameter results it fetches new STS
 * credentials from "v1/sts_token" and applies them to the shared config.
 */
package app.util2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.galrafen.you.libs.bean.FSGIntentCrown;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;

import java.io.File;

public class SlsLogger {
    /**
     * Shared by init and updateCredentials; it is null until init builds it.
     */
    LogProducerConfig config;
    private LogProducerClient client;

    /**
     * Contexts passed to later getInstance calls are ignored once this is set.
     */
    private static SlsLogger instance;
    private Context appContext;

    private SlsLogger(Context context) {
        this.appContext = context;
    }

    public static SlsLogger getInstance(Context context) {
        if (null == instance) {
            synchronized (SlsLogger.class) {
                if (null == instance) {
                    instance = new SlsLogger(context);
                }
            }
        }

        return instance;
    }


    /**
     * With a null or empty token, only the key pair is set. Otherwise resetSecurityToken replaces
     * the key, secret and token together.
     */
    private void updateCredentials(String accessKeyId, String accessKeySecret, String securityToken) {
        if (null == securityToken || "".equals(securityToken)) {
            config.setAccessKeyId(accessKeyId);
            config.setAccessKeySecret(accessKeySecret);
        } else {
            config.resetSecurityToken(accessKeyId, accessKeySecret, securityToken);
        }
    }

    /**
     * Each call builds a new config and client. A LogProducerException is only printed, and client
     * then keeps its previous value.
     */
    public void init(FSGIntentCrown fsg_intent_crown) {
        try {
            String endpoint = fsg_intent_crown.getEndpoint();
            String project = fsg_intent_crown.getProject();
            String logstore = fsg_intent_crown.getLogstore();
            String access_key_id = fsg_intent_crown.getAccess_key_id();
            String access_key_secret = fsg_intent_crown.getAccess_key_secret();
            String security_token = fsg_intent_crown.getSecurity_token();

            config = new LogProducerConfig(appContext, endpoint, project, logstore, access_key_id, access_key_secret, security_token);
        // 设置日志主题
        config.setTopic("crushLog");
        // 不丢弃过时的日志
        config.setDropDelayLog(0);
        // 不丢弃没有权限的日志
        config.setDropUnauthorizedLog(0);
        // 开启本地持久化
        config.setPersistent(1);
        // Pending logs are kept in log_data.dat under the app's files directory, so the
        // persistence limits below apply to that storage.
        config.setPersistentFilePath(appContext.getFilesDir() + String.format("%slog_data.dat", File.separator));
        // 不强制写盘
        config.setPersistentForceFlush(0); // Persistent force flush
        // 最多10个持久化文件
        config.setPersistentMaxFileCount(10);
        // 单个文件不超过1M
        config.setPersistentMaxFileSize(1024 * 1024);
        // 最多缓存65536条日志
        config.setPersistentMaxLogCount(65536);

        LogProducerCallback callback = new LogProducerCallback() {
            @Override
            public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                CrushLog.debug(LogProducerCallback.class.getSimpleName(), String.format("resultCode: %d, reqId: %s, errorMessage: %s, logBytes: %d, compressedBytes: %d",
                        resultCode, reqId, errorMessage, logBytes, compressedBytes));

                LogProducerResult result = LogProducerResult.fromInt(resultCode);
                // Both results are treated as stale credentials and trigger a token refresh.
                if (LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED == result || LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID == result) {
                    refreshSecurityToken();
                }
            }
        };

        client = new LogProducerClient(config, callback);
         } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }

    // 刷新STS凭证
    private void refreshSecurityToken() {
        // The request is asynchronous. Its response is parsed into FSGIntentCrown, and only the
        // key id, secret and token are applied; endpoint, project and logstore stay as set by
        // init.
        HttpHelper.get("v1/sts_token", new QLEMore<JSONObject>(){
            @Override
            protected void onSuccess(JSONObject response, String msg) {
                super.onSuccess(response, msg);
                FSGIntentCrown fsg_intent_crown = JsonParser.parseObject(response, FSGIntentCrown.class);

                updateCredentials(fsg_intent_crown.getAccess_key_id(), fsg_intent_crown.getAccess_key_secret(), fsg_intent_crown.getSecurity_token());
            }
        });
    }

    /**
     * Null until init has built a client.
     */
    public LogProducerClient getClient() {
        return client;
    }
}
