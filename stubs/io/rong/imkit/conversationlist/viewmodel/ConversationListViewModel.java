// Stand-in for io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel (RongCloud
// IMKit): loads the conversation list from the message store and reloads it on every change, and
// when a user's info arrives (rows show the other person's name); the notice is shown while the IM
// connection is down.
package io.rong.imkit.conversationlist.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationListViewModel extends ViewModel {
    private final MutableLiveData<List<BaseUiConversation>> conversationList = new MutableLiveData<>();
    private final MutableLiveData<NoticeContent> noticeContent = new MutableLiveData<>();
    private final MutableLiveData<Event.RefreshEvent> refreshEvent = new MutableLiveData<>();
    private final Runnable storeObserver = new Runnable() {
        @Override
        public void run() {
            getConversationList(false, false);
        }
    };
    private final RongUserInfoManager.UserDataObserver userDataObserver = new RongUserInfoManager.UserDataObserver() {
        @Override
        public void onUserUpdate(UserInfo info) {
            new Handler(Looper.getMainLooper()).post(storeObserver);
        }

        @Override
        public void onGroupUpdate(Group group) {
        }

        @Override
        public void onGroupUserInfoUpdate(GroupUserInfo groupUserInfo) {
        }
    };

    public ConversationListViewModel() {
        RongIMClient.getInstance().addStoreObserver(storeObserver);
        RongUserInfoManager.getInstance().addUserDataObserver(userDataObserver);
    }

    /** Loads every conversation; a manual load then reports load-more or refresh as finished. */
    public void getConversationList(final boolean loadMore, final boolean isEventManual) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<BaseUiConversation> rows = new ArrayList<>();
                for (Conversation c : conversations) {
                    rows.add(new BaseUiConversation(c));
                }
                conversationList.setValue(rows);
                NoticeContent notice = new NoticeContent();
                notice.setShowNotice(!RongIMClient.getInstance().isConnected());
                notice.setContent("Connection lost. Messages will arrive once you are back online.");
                noticeContent.setValue(notice);
                if (isEventManual) {
                    refreshEvent.setValue(new Event.RefreshEvent(loadMore ? RefreshState.LoadFinish : RefreshState.RefreshFinish));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (isEventManual) {
                    refreshEvent.setValue(new Event.RefreshEvent(loadMore ? RefreshState.LoadFinish : RefreshState.RefreshFinish));
                }
            }
        });
    }

    public MutableLiveData<List<BaseUiConversation>> getConversationListLiveData() {
        return conversationList;
    }

    public MutableLiveData<NoticeContent> getNoticeContentLiveData() {
        return noticeContent;
    }

    public MutableLiveData<Event.RefreshEvent> getRefreshEventLiveData() {
        return refreshEvent;
    }

    /** The stand-in posts no system notifications for messages, so there are none to clear. */
    public void clearAllNotification() {
    }

    @Override
    protected void onCleared() {
        RongIMClient.getInstance().removeStoreObserver(storeObserver);
        RongUserInfoManager.getInstance().removeUserDataObserver(userDataObserver);
    }
}
