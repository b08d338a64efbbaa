// Stand-in for io.rong.imkit.conversationlist.ConversationListAdapter (RongCloud IMKit): rows of
// name, latest-message summary (from the message providers for the app's types), time and
// unread count.
package io.rong.imkit.conversationlist;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationListAdapter extends BaseAdapter<BaseUiConversation> {
    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 3; i++) {
            row.addView(new TextView(parent.getContext()));
        }
        return new ViewHolder(parent.getContext(), row);
    }

    @Override
    protected void onBindItem(ViewHolder holder, BaseUiConversation item, int position) {
        LinearLayout row = (LinearLayout) holder.getConvertView();
        Conversation c = item.mCore;
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
        String name = user != null && user.getName() != null ? user.getName() : c.getConversationTitle();
        ((TextView) row.getChildAt(0)).setText(c.getUnreadMessageCount() > 0 ? name + " (" + c.getUnreadMessageCount() + ")" : name);
        ((TextView) row.getChildAt(1)).setText(summary(holder.getContext(), c.getLatestMessage()));
        ((TextView) row.getChildAt(2)).setText(RongDateUtils.getConversationListFormatDate(c.getSentTime(), holder.getContext()));
    }

    @SuppressWarnings("unchecked")
    private static String summary(android.content.Context context, MessageContent content) {
        if (content == null) {
            return "";
        }
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        for (IMessageProvider p : RongConfigCenter.conversationConfig().getMessageProviders()) {
            if (p.isSummaryType(content)) {
                return String.valueOf(p.getSummarySpannable(context, content));
            }
        }
        return "[" + content.getClass().getSimpleName() + "]";
    }
}
