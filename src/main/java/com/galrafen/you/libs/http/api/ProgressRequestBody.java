package com.galrafen.you.libs.http.api;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class ProgressRequestBody extends RequestBody {

    private final ProgressListener listener;
    private final RequestBody requestBody;
    private final String tag;

    private BufferedSink sink;

    /**
     * @param file     请求体文件
     * @param listener 回调方法
     */
    public ProgressRequestBody(File file, ProgressListener listener, String tag) {
        // The file is sent with exactly this media type string.
        this(create(MediaType.get("application/octet-stream"), file), listener, tag);
    }

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener, String tag) {
        this.requestBody = requestBody;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public MediaType contentType() {
        return this.requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return this.requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo wraps the sink it is given, so a body written again (a retry) goes to the
        // new sink and its byte count starts again from 0.
        this.sink = Okio.buffer(countingSink(sink));
        this.requestBody.writeTo(this.sink);
        this.sink.flush(); //必须调用flush，否则最后一部分数据可能不会被写入
    }

    /**
     * 重新包装一个Sink
     *
     * @param sink 请求sink
     * @return Sink
     */
    private Sink countingSink(Sink sink) {
        // Passes each write through to the real sink, then reports the running byte count to the
        // listener.
        return new ForwardingSink(sink) {

            long bytesWritten = 0;
            long totalBytes = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read lazily on the first write. A length of 0 is read again on
                // every write, and -1 is passed through as it is.
                if (totalBytes == 0) {
                    //获得contentLength的值，后续不再调用
                    totalBytes = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                if (listener != null) {
                    //回调上传接口
                    listener.onProgress(bytesWritten, totalBytes, tag);
                }
            }
        };
    }

    /**
     * 回调
     */
    public interface ProgressListener {
        /**
         * 回调方法
         *
         * @param currentBytes 当前写入字节数
         * @param totalBytes   总计字节数
         */
        void onProgress(long currentBytes, long totalBytes, String tag);
    }

}
