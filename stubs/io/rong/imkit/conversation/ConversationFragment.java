// Stand-in for io.rong.imkit.conversation.ConversationFragment (RongCloud IMKit): the message
// list of the conversation named by the host activity's targetId / ConversationType extras,
// oldest first, kept up to date from the message store.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private static final int PAGE = 200;

    private final BaseAdapter<UiMessage> adapter = new BaseAdapter<UiMessage>() {
        @Override
        protected void onBindItem(ViewHolder holder, UiMessage item, int position) {
            Message m = item.getMessage();
            String body = m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent()
                    : "[" + m.getContent().getClass().getSimpleName() + "]";
            String who = m.getMessageDirection() == Message.MessageDirection.SEND ? "me" : m.getSenderUserId();
            ((android.widget.TextView) holder.getConvertView()).setText(who + ": " + body);
        }
    };
    private final Runnable storeObserver = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };
    private Conversation.ConversationType type;
    private String targetId;
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null && getActivity().getIntent() != null) {
            targetId = getActivity().getIntent().getStringExtra("targetId");
            String t = getActivity().getIntent().getStringExtra("ConversationType");
            if (!TextUtils.isEmpty(t)) {
                type = Conversation.ConversationType.valueOf(t.toUpperCase(Locale.US));
            }
        }
        RongIMClient.getInstance().addStoreObserver(storeObserver);
        load();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeStoreObserver(storeObserver);
        super.onDestroyView();
    }

    private void load() {
        if (type == null || targetId == null) {
            return;
        }
        RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, PAGE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                Collections.reverse(messages);
                List<UiMessage> items = new java.util.ArrayList<>();
                for (Message m : messages) {
                    items.add(new UiMessage(m));
                }
                adapter.setDataCollection(items);
                if (list != null && !items.isEmpty()) {
                    list.scrollToPosition(items.size() - 1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /** True when the fragment consumed the back press; this list never does. */
    public boolean onBackPressed() {
        return false;
    }
}
