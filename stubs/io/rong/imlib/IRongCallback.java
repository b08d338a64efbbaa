// Stand-in for io.rong.imlib.IRongCallback (RongCloud IMLib): send callbacks and the uploader a
// sender gets when it uploads media itself.
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Message;

public class IRongCallback {
    public interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    public interface ISendMediaMessageCallback extends ISendMessageCallback {
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }

    public interface ISendMediaMessageCallbackWithUploader {
        void onAttached(Message message, MediaMessageUploader uploader);

        void onProgress(Message message, int progress);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onCanceled(Message message);
    }

    /**
     * Handed to the sender, who uploads the media and then reports the remote URI (the message is
     * then stored as sent) or a failure.
     */
    public static class MediaMessageUploader {
        private final Message message;
        private final ISendMediaMessageCallbackWithUploader callback;

        public MediaMessageUploader(Message message, ISendMediaMessageCallbackWithUploader callback) {
            this.message = message;
            this.callback = callback;
        }

        public void update(int progress) {
            callback.onProgress(message, progress);
        }

        public void success(Uri remoteUri) {
            RongIMClient.getInstance().completeUpload(message, remoteUri, callback);
        }

        public void error() {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, RongIMClient.ErrorCode.RC_MSG_SEND_FAIL);
        }

        public void cancel() {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onCanceled(message);
        }
    }
}
