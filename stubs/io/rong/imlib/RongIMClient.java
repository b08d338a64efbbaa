// Stand-in for io.rong.imlib.RongIMClient (RongCloud IMLib 5.x). Keeps everything in memory on
// this device: connection state, messages per conversation, the conversation list with each
// conversation's latest message and unread count, and message expansions. Nothing goes over the
// network but the IM server link (ServerLink): connect checks the token there, sent messages go
// there for the other side, and the messages waiting for this user come in through
// injectReceivedMessage.
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MediaMessageContent;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1), PARAMETER_ERROR(33003), RC_NET_CHANNEL_INVALID(30001), RC_MSG_SEND_FAIL(30003), RC_MESSAGE_NOT_EXIST(34010);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return name();
        }
    }

    public enum ConnectionErrorCode {
        RC_NET_CHANNEL_INVALID(30001), RC_CONN_TOKEN_INCORRECT(31004), RC_CONN_USER_BLOCKED(31009), RC_CONNECTION_EXIST(34001);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface DestructCountDownTimerListener {
        void onTick(long untilFinished, String messageId);

        void onStop(String messageId);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final ServerLink link = new ServerLink();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Set<Class<? extends MessageContent>> messageTypes = new HashSet<>();
    private final List<io.rong.imlib.listener.OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> storeObservers = new CopyOnWriteArrayList<>();
    private String currentUserId;
    private String token;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The IM server (the backend stand-in, see ServerLink) checks the token; a refused or empty token
     * fails with RC_CONN_TOKEN_INCORRECT, an unreachable server with RC_NET_CHANNEL_INVALID. Once
     * connected, the messages waiting for this user arrive and are fetched again every few seconds.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token) || !token.trim().equals(token) || token.contains(" ")) {
            if (callback != null) {
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            }
            return;
        }
        INSTANCE.link.connect(token, new ServerLink.ResultHandler<String>() {
            @Override
            public void handle(String userId, boolean reached) {
                if (userId == null) {
                    if (callback != null) {
                        callback.onError(reached ? ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT : ConnectionErrorCode.RC_NET_CHANNEL_INVALID);
                    }
                    return;
                }
                synchronized (INSTANCE) {
                    INSTANCE.token = token;
                    INSTANCE.currentUserId = userId;
                }
                if (callback != null) {
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(userId);
                }
                INSTANCE.notifyStoreChanged();
                INSTANCE.link.startPolling(token);
            }
        });
    }

    synchronized String getToken() {
        return token;
    }

    public synchronized boolean isConnected() {
        return token != null;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Ends the connection; the local messages stay. */
    public void disconnect() {
        synchronized (this) {
            token = null;
        }
        link.stopPolling();
        notifyStoreChanged();
    }

    /** Ends the connection and drops this user's local messages and conversations. */
    public void logout() {
        synchronized (this) {
            token = null;
            // The library's logout ends the session but keeps the local message database; this
            // stub also wipes every stored message and conversation.
            currentUserId = null;
            messages.clear();
            conversations.clear();
        }
        link.stopPolling();
        notifyStoreChanged();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (INSTANCE) {
            INSTANCE.messageTypes.add(type);
        }
        INSTANCE.link.register(type);
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            registerMessageType(type);
        }
    }

    /**
     * pushContent and pushData are ignored here; the library uses them for the push notification
     * that reaches an offline receiver.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getContent() == null || TextUtils.isEmpty(message.getTargetId())) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        store(message, Message.MessageDirection.SEND);
        if (callback != null) {
            callback.onAttached(message);
        }
        finishSend(message, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        if (message == null || !(message.getContent() instanceof MediaMessageContent) || TextUtils.isEmpty(message.getTargetId())) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        store(message, Message.MessageDirection.SEND);
        if (callback != null) {
            callback.onAttached(message);
        }
        // No file server here: a file that was not uploaded yet keeps its local URI as its address.
        MediaMessageContent media = (MediaMessageContent) message.getContent();
        if (media.getMediaUrl() == null) {
            media.setMediaUrl(media.getLocalPath());
        }
        if (callback != null) {
            callback.onProgress(message, 100);
        }
        finishSend(message, callback);
    }

    /** The sender uploads the file through the uploader it is handed; the message waits for it. */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        if (message == null || !(message.getContent() instanceof MediaMessageContent) || TextUtils.isEmpty(message.getTargetId())) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        store(message, Message.MessageDirection.SEND);
        if (callback != null) {
            callback.onAttached(message, new IRongCallback.MediaMessageUploader(message, callback));
        }
    }

    void completeUpload(Message message, Uri remoteUri, IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        ((MediaMessageContent) message.getContent()).setMediaUrl(remoteUri);
        callback.onProgress(message, 100);
        if (!isConnected()) {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        message.setSentStatus(Message.SentStatus.SENT);
        link.relay(getToken(), message);
        notifyStoreChanged();
        callback.onSuccess(message);
    }

    private void finishSend(Message message, IRongCallback.ISendMessageCallback callback) {
        if (!isConnected()) {
            message.setSentStatus(Message.SentStatus.FAILED);
            notifyStoreChanged();
            if (callback != null) {
                callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            }
            return;
        }
        message.setSentStatus(Message.SentStatus.SENT);
        link.relay(getToken(), message);
        notifyStoreChanged();
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /**
     * Hook for the backend poll: stores a message that arrived for this user (its target id is the
     * other side of the conversation), counts it as unread and tells the receive listeners.
     */
    public void injectReceivedMessage(Message message) {
        if (message == null || message.getContent() == null || TextUtils.isEmpty(message.getTargetId())) {
            return;
        }
        store(message, Message.MessageDirection.RECEIVE);
        notifyStoreChanged();
        // left is always 0 and offline always false here, while the library reports how many
        // received messages are still queued and whether this one came in as an offline message.
        final ReceivedProfile profile = new ReceivedProfile(0, false);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (io.rong.imlib.listener.OnReceiveMessageWrapperListener l : receiveListeners) {
                    l.onReceivedMessage(message, profile);
                }
            }
        });
    }

    private synchronized void store(Message message, Message.MessageDirection direction) {
        long now = System.currentTimeMillis();
        message.setMessageId(nextMessageId++);
        if (TextUtils.isEmpty(message.getUId())) {
            message.setUId(UUID.randomUUID().toString());
        }
        message.setMessageDirection(direction);
        if (direction == Message.MessageDirection.SEND) {
            message.setSenderUserId(currentUserId);
            message.setSentStatus(Message.SentStatus.SENDING);
            message.setSentTime(now);
        } else {
            if (TextUtils.isEmpty(message.getSenderUserId())) {
                message.setSenderUserId(message.getTargetId());
            }
            message.setSentStatus(Message.SentStatus.RECEIVED);
            if (message.getSentTime() == 0) {
                message.setSentTime(now);
            }
            message.setReceivedTime(now);
        }
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        list.add(message);
        Conversation c = conversations.remove(key);
        if (c == null) {
            c = new Conversation(message.getConversationType(), message.getTargetId());
            c.setConversationTitle(message.getTargetId());
        }
        c.setLatestMessage(message.getContent());
        c.setLatestMessageId(message.getMessageId());
        c.setSenderUserId(message.getSenderUserId());
        c.setSentTime(message.getSentTime());
        if (direction == Message.MessageDirection.RECEIVE) {
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
        // Most recent conversation last in insertion order; getConversationList reverses it.
        conversations.put(key, c);
    }

    public void addOnReceiveMessageListener(io.rong.imlib.listener.OnReceiveMessageWrapperListener listener) {
        if (listener != null) {
            receiveListeners.add(listener);
        }
    }

    public void removeOnReceiveMessageListener(io.rong.imlib.listener.OnReceiveMessageWrapperListener listener) {
        receiveListeners.remove(listener);
    }

    /** Typing status is not relayed by the stand-in. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    /** Newest conversation first; no types means every type. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            for (Conversation c : conversations.values()) {
                if (matches(c.getConversationType(), types)) {
                    result.add(c);
                }
            }
        }
        Collections.reverse(result);
        // The callback runs synchronously on the calling thread here, while the library delivers
        // ResultCallback results on the main thread; the other query methods below behave the same
        // way.
        callback.onSuccess(result);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation c;
        synchronized (this) {
            c = conversations.get(key(type, targetId));
        }
        callback.onSuccess(c);
    }

    /**
     * Up to count messages older than oldestMessageId (-1 = from the newest), newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> list = messages.get(key(type, targetId));
            if (list != null) {
                for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message m = list.get(i);
                    if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) {
                        result.add(m);
                    }
                }
            }
        }
        callback.onSuccess(result);
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message found = null;
        synchronized (this) {
            for (List<Message> list : messages.values()) {
                for (Message m : list) {
                    if (m.getMessageId() == messageId) {
                        found = m;
                    }
                }
            }
        }
        if (found == null) {
            callback.onError(ErrorCode.RC_MESSAGE_NOT_EXIST);
        } else {
            callback.onSuccess(found);
        }
    }

    public void getMessageByUid(String uid, ResultCallback<Message> callback) {
        Message found = findByUid(uid);
        if (found == null) {
            callback.onError(ErrorCode.RC_MESSAGE_NOT_EXIST);
        } else {
            callback.onSuccess(found);
        }
    }

    synchronized Message findByUid(String uid) {
        for (List<Message> list : messages.values()) {
            for (Message m : list) {
                if (TextUtils.equals(m.getUId(), uid)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Removes the conversation and its messages. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            String key = key(type, targetId);
            // Dropping the messages goes beyond the library, whose removeConversation only takes
            // the conversation off the list and keeps its messages.
            messages.remove(key);
            removed = conversations.remove(key) != null;
        }
        notifyStoreChanged();
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Conversation c = conversations.get(key(type, targetId));
            if (c != null) {
                c.setUnreadMessageCount(0);
            }
        }
        notifyStoreChanged();
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void getUnreadCount(Conversation.ConversationType[] types, ResultCallback<Integer> callback) {
        int total = 0;
        synchronized (this) {
            for (Conversation c : conversations.values()) {
                if (matches(c.getConversationType(), types)) {
                    total += c.getUnreadMessageCount();
                }
            }
        }
        callback.onSuccess(total);
    }

    /** Merges the keys into the stored message's expansion. */
    void updateExpansion(Map<String, String> expansion, String messageUId, IRongCoreCallback.OperationCallback callback) {
        Message m = findByUid(messageUId);
        if (m == null) {
            callback.onError(IRongCoreEnum.CoreErrorCode.RC_MESSAGE_NOT_EXIST);
            return;
        }
        if (!m.isCanIncludeExpansion()) {
            callback.onError(IRongCoreEnum.CoreErrorCode.RC_MESSAGE_CANT_EXPAND);
            return;
        }
        synchronized (this) {
            Map<String, String> merged = m.getExpansion() == null ? new LinkedHashMap<String, String>() : m.getExpansion();
            merged.putAll(expansion);
            m.setExpansion(merged);
        }
        notifyStoreChanged();
        callback.onSuccess();
    }

    /**
     * Stand-in glue, not a library member: the kit's unread counter and conversation list hear every
     * change of the store through this (on the main thread).
     */
    public void addStoreObserver(Runnable observer) {
        storeObservers.add(observer);
    }

    public void removeStoreObserver(Runnable observer) {
        storeObservers.remove(observer);
    }

    private void notifyStoreChanged() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : storeObservers) {
                    r.run();
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null || main.getThread() == Thread.currentThread()) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }

    private static boolean matches(Conversation.ConversationType type, Conversation.ConversationType[] types) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (Conversation.ConversationType t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }
}
