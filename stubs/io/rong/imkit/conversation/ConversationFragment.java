// Stand-in for io.rong.imkit.conversation.ConversationFragment (RongCloud IMKit): the chat of the
// conversation named by the host activity's targetId / ConversationType extras: its messages,
// oldest first, kept up to date from the message store, each drawn by the first message provider
// that claims it (the kit's text and image providers, then those added to
// RongConfigCenter.conversationConfig()); below them the input bar (edit_btn, input_panel_send_btn)
// that sends through RongExtensionViewModel, and the extension area: the user's private album strip
// (the app's LOvalInput), the album's entry in its from-chat mode and the gallery (picker result 909
// to the chat screen).
package io.rong.imkit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.bean.AlbumListBean;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imkit.conversation.messgelist.LOvalInput;
import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import app.util2.JsonParser;
import engine.PickerImageEngine;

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

    /** The kit's provider for images: the picture; a tap opens the picture pager (the app's, where it registered one). */
    private static final IViewProvider<UiMessage> IMAGE = new IViewProvider<UiMessage>() {
        @Override
        public boolean isItemViewType(UiMessage item) {
            return item.getMessage().getContent() instanceof ImageMessage;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setAdjustViewBounds(true);
            image.setMaxHeight(parent.getResources().getDisplayMetrics().heightPixels / 4);
            return new ViewHolder(parent.getContext(), image);
        }

        @Override
        public void bindViewHolder(ViewHolder holder, UiMessage item, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
            final Message m = item.getMessage();
            ImageMessage c = (ImageMessage) m.getContent();
            ((ImageView) holder.getConvertView()).setImageURI(c.getLocalUri() == null ? c.getRemoteUri() : c.getLocalUri());
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(new Intent(v.getContext(), RouteUtils.getActivity(RouteUtils.RongActivityType.PicturePagerActivity)).putExtra("message", m));
                }
            });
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
            if (IMAGE.isItemViewType(item)) {
                return providers.size() + 1;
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
            return viewType < providers.size() ? providers.get(viewType) : viewType == providers.size() ? TEXT : IMAGE;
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
    private LOvalInput albumStrip;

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
        edit.setHint(R.string.chat_input_hint);
        bar.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(inflater.getContext());
        send.setId(R.id.input_panel_send_btn);
        send.setText("Send");
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout extension = new LinearLayout(inflater.getContext());
        for (int id : new int[]{R.id.rc_ext_album, R.id.rc_ext_gallery}) {
            Button entry = new Button(inflater.getContext());
            entry.setId(id);
            entry.setText(id == R.id.rc_ext_album ? "Album" : "Gallery");
            extension.addView(entry);
        }
        RecyclerView strip = new RecyclerView(inflater.getContext());
        strip.setId(R.id.rc_ext_album_list);
        extension.addView(strip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
        albumStrip = new LOvalInput((RecyclerView) view.findViewById(R.id.rc_ext_album_list));
        albumStrip.setmTargetId(targetId);
        view.findViewById(R.id.rc_ext_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/me/private_photo_activity").withBoolean("comeFromMessage", true).withString("mTargetId", targetId).navigation(v.getContext());
            }
        });
        view.findViewById(R.id.rc_ext_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(requireActivity()).openGallery(SelectMimeType.ofImage()).setSelectionMode(1).isDisplayCamera(false).setImageEngine(PickerImageEngine.createEngine()).forResult(909);
            }
        });
        RongIMClient.getInstance().addStoreObserver(storeObserver);
        load();
    }

    /** The strip shows the signed-in user's private album, again on each return to the chat. */
    @Override
    public void onResume() {
        super.onResume();
        HttpHelper.get("v2/albums", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject json, String msg) {
                albumStrip.setData(JsonParser.parseObject(json, AlbumListBean.class).getItems());
            }
        }, "page", 1);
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
        // This stub fetches only the newest 200 messages and fetches them again on each store
        // change, with no paging. IMKit's own chat list loads older history in further pages as
        // the user scrolls up.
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
