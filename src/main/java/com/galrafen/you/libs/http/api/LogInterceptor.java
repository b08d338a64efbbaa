/*
 * Passes every request through the chain unchanged, and once the response is returned it queues a
 * LogTask on TaskExecutor. The task does its logging off the calling thread. It writes two strings
 * through CrushLog only when HttpConfig has log saving turned on. It splits long text into pieces
 * so that each log call stays under a fixed length.
 */
package com.galrafen.you.libs.http.api;

import com.galrafen.you.libs.http.HttpConfig;

import java.io.IOException;

import app.util2.CrushLog;
import app.util2.TaskExecutor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LogInterceptor implements Interceptor {

    private final String LOG_KEY = "****************L*O*G*L*I*N*E****************";
    private final long MAX_SIZE = 1024*1024*3;

    public LogInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        StringBuffer bufferRequest = new StringBuffer();
        StringBuffer bufferResponse = new StringBuffer();

        Request request = chain.request();

        System.nanoTime();
        // The response is returned without being read, so its body is still available to the
        // caller.
        Response response = chain.proceed(request);

        TaskExecutor.execute(new LogTask(bufferRequest.toString(), bufferResponse.toString()));

        return response;
    }

    /**
     * 输出日志
     */
    private class LogTask implements Runnable {

        private final String result;
        private final String buffer;

        /**
         * The argument order is (buffer, result), and intercept passes the request text first and
         * the response text second.
         */
        private LogTask(String buffer, String result) {
            this.buffer = buffer;
            this.result = result;
        }

        @Override
        public void run() {
            if (HttpConfig.getInstance().isSaveLog()) {
                CrushLog.debug("TGAddressAvatar", buffer);
                String text = result;
                // With the 15-character tag the chunk size is 1986, so a 4000-character text is
                // logged as 1986, 1986 and 28 characters.
                int chunkSize = 2001 - "TGAddressAvatar".length();
                // 分段输出
                while (text.length() > chunkSize) {
                    CrushLog.debug("TGAddressAvatar", text.substring(0, chunkSize));
                    text = text.substring(chunkSize);
                }
                // Whatever is left, at most chunkSize characters and possibly empty, is always
                // logged once.
                CrushLog.debug("TGAddressAvatar", text);
            }
        }

    }

}
