/*
 * Registers LocalMessage items with no bubble, portrait or read state. The item reuses the
 * chat-request layout but binds nothing to it. So each row shows only what the inflated layout
 * itself defines, and it is the same for every message. Clicks do nothing, and the summary uses
 * the same string as ChatRequestProvider.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.LocalMessage;
import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class LocalMessageProvider extends BaseMessageItemProvider<LocalMessage> {

    public LocalMessageProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
        // Set explicitly to false, which matches the ProviderConfig default, so unlike the other
        // two centered providers this row keeps normal alignment.
        mConfig.centerInHorizontal = false;
        mConfig.showPortrait = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // Same layout as ChatRequestProvider, but its tv_tip views are never filled in here.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.o_moprofile_json_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected boolean onItemClick(
            ViewHolder parentViewHolder,
            LocalMessage content,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        return true;
    }

    /**
     * Empty body, so no message field reaches the view and recycled holders are not reset.
     */
    @Override
    protected void bindMessageContentViewHolder(
            ViewHolder contentViewHolder,
            ViewHolder parentViewHolder,
            LocalMessage content,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
    }

    @Override
    public Spannable getSummarySpannable(Context context, LocalMessage flashContent) {
        return new SpannableString(context.getString(R.string.rc_conversation_flash_content));
    }

    @Override
    protected boolean isMessageViewType(MessageContent content) {
        // Claims only LocalMessage content.
        return content instanceof LocalMessage;
    }
}
