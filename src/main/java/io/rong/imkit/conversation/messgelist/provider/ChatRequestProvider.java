/*
 * Draws a chat-request message as a centered tip without bubble, portrait or read state. The
 * wording depends on the message direction. A sent message fills three text views to form one
 * sentence, with the other party's nickname taken from the UiMessage expansion map. A received
 * message shows a single line and hides the other two views. The summary uses the same string
 * resource as LocalMessageProvider.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.ChatRequestMessage;
import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class ChatRequestProvider extends BaseMessageItemProvider<ChatRequestMessage> {

    public ChatRequestProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
        mConfig.centerInHorizontal = true;
        mConfig.showPortrait = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.o_moprofile_json_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected boolean onItemClick(
            ViewHolder parentViewHolder,
            ChatRequestMessage content,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        return true;
    }

    @Override
    protected void bindMessageContentViewHolder(
            ViewHolder contentViewHolder,
            ViewHolder parentViewHolder,
            ChatRequestMessage content,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        TextView tvTip = contentViewHolder.getView(R.id.tv_tip);
        TextView tvTip1 = contentViewHolder.getView(R.id.tv_tip_1);
        TextView tvTip2 = contentViewHolder.getView(R.id.tv_tip_2);

        // SEND means the message was sent from this side, so this user is the one who can now
        // chat.
        boolean isMySend = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;

        if (isMySend) {
            // All three views are made visible on every bind because holders are reused. A holder
            // last bound to a received request would otherwise keep tvTip1 and tvTip2 GONE.
            tvTip.setVisibility(View.VISIBLE);
            tvTip1.setVisibility(View.VISIBLE);
            tvTip2.setVisibility(View.VISIBLE);
            tvTip.setText("👋 Now you can chat with ");
            // With no expansion or no nickName key, tvTip1 stays visible but shows no name.
            tvTip1.setText("");
            // The map is checked for null before its key is looked up.
            if (uiMessage.getExpansion() != null) {
                if (uiMessage.getExpansion().get("nickName") != null) {
                    // The name is padded with a space on each side. For nickName "Ann", the three
                    // views read "👋 Now you can chat with ", " Ann " and " directly.".
                    tvTip1.setText(" " + uiMessage.getExpansion().get("nickName") + " ");
                }
            }

            tvTip2.setText(" directly.");
        } else {
            tvTip.setVisibility(View.VISIBLE);
            tvTip1.setVisibility(View.GONE);
            tvTip2.setVisibility(View.GONE);
            // The receiving side gets a fixed line with no name, so the expansion map is not read.
            tvTip.setText("💖 You receive a chat request.");
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, ChatRequestMessage flashContent) {
        // Every chat request gets the same summary, whatever its direction.
        return new SpannableString(context.getString(R.string.rc_conversation_flash_content));
    }

    @Override
    protected boolean isMessageViewType(MessageContent content) {
        return content instanceof ChatRequestMessage;
    }
}
