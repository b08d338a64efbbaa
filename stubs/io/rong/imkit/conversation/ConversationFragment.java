// Stand-in for io.rong.imkit.conversation.ConversationFragment (RongCloud IMKit): the chat of the
// conversation named by the host activity's targetId / ConversationType extras: its messages,
// oldest first, kept up to date from the message store, each drawn by the first message provider
// that claims it (the kit's text provider, then those added to RongConfigCenter.conversationConfig()),
// and below them the input bar (edit_btn, input_panel_send_btn) that sends through
// RongExtensionViewModel.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private static final int PAGE = 200;

    /** The kit's own provider for text; any other content it does not know shows its type. */
    private static final IViewProvider<UiMessage> TEXT = new IViewProvider<UiMessage>() {
        @Override
        public boolean isItemViewType(UiMessage item) {
            return true;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent.getContext(), new TextView(parent.getContext()));
        }

        @Override
        public void bindViewHolder(ViewHolder holder, UiMessage item, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
            Message m = item.getMessage();
            MessageContent c = m.getContent();
            String body = c instanceof TextMessage ? ((TextMessage) c).getContent() : "[" + c.getClass().getSimpleName() + "]";
            ((TextView) holder.getConvertView()).setText(body);
            ((TextView) holder.getConvertView()).setGravity(m.getMessageDirection() == Message.MessageDirection.SEND ? android.view.Gravity.END : android.view.Gravity.START);
        }
    };

    private static final IViewProviderListener<UiMessage> NO_LISTENER = new IViewProviderListener<UiMessage>() {
        @Override
        public void onViewClick(int clickType, UiMessage data) {
        }

        @Override
        public boolean onViewLongClick(int clickType, UiMessage data) {
            return false;
        }
    };

    private final List<UiMessage> items = new ArrayList<>();
    private final List<IViewProvider<UiMessage>> providers = new ArrayList<>();
    private final RecyclerView.Adapter<ViewHolder> adapter = new RecyclerView.Adapter<ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            UiMessage item = items.get(position);
            if (item.getMessage().getContent() instanceof TextMessage) {
                return providers.size();
            }
            for (int i = 0; i < providers.size(); i++) {
                if (providers.get(i).isItemViewType(item)) {
                    return i;
                }
            }
            return providers.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return provider(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            provider(getItemViewType(position)).bindViewHolder(holder, items.get(position), position, items, NO_LISTENER);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private IViewProvider<UiMessage> provider(int viewType) {
            return viewType < providers.size() ? providers.get(viewType) : TEXT;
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
        for (IMessageProvider p : RongConfigCenter.conversationConfig().getMessageProviders()) {
            providers.add(p);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(inflater.getContext());
        EditText edit = new EditText(inflater.getContext());
        edit.setId(R.id.edit_btn);
        bar.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(inflater.getContext());
        send.setId(R.id.input_panel_send_btn);
        send.setText("Send");
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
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
        final RongExtensionViewModel extension = new ViewModelProvider(this).get(RongExtensionViewModel.class);
        extension.setAttachedConversation(type, targetId, (EditText) view.findViewById(R.id.edit_btn));
        view.findViewById(R.id.input_panel_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extension.onSendClick(null);
            }
        });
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
                items.clear();
                for (Message m : messages) {
                    items.add(new UiMessage(m));
                }
                adapter.notifyDataSetChanged();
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
