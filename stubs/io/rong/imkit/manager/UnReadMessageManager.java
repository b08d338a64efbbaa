// Stand-in for io.rong.imkit.manager.UnReadMessageManager (RongCloud IMKit): tells each observer
// the total unread count of its conversation types whenever the message store changes.
package io.rong.imkit.manager;

import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class UnReadMessageManager {
    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }

    private static final UnReadMessageManager INSTANCE = new UnReadMessageManager();

    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers = new LinkedHashMap<>();

    private UnReadMessageManager() {
        RongIMClient.getInstance().addStoreObserver(new Runnable() {
            @Override
            public void run() {
                refreshAll();
            }
        });
    }

    public static UnReadMessageManager getInstance() {
        return INSTANCE;
    }

    /** The observer hears the current count at once, then on every change. */
    public void addObserver(Conversation.ConversationType[] types, IUnReadMessageObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            observers.put(observer, types);
        }
        notify(observer, types);
    }

    public void removeObserver(IUnReadMessageObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    private void refreshAll() {
        Map<IUnReadMessageObserver, Conversation.ConversationType[]> copy;
        synchronized (observers) {
            copy = new LinkedHashMap<>(observers);
        }
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : copy.entrySet()) {
            notify(e.getKey(), e.getValue());
        }
    }

    private void notify(final IUnReadMessageObserver observer, Conversation.ConversationType[] types) {
        RongIMClient.getInstance().getUnreadCount(types, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                observer.onCountChanged(count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }
}
