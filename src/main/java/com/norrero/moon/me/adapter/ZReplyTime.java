/*
 * Binds each PremiumDescriptionBean into an hj_hint_leave row through BaseListAdapter, which calls
 * convertData for each item with its holder. The constructor configures the given RecyclerView
 * itself. It gives the view a vertical, non-reversed LinearLayoutManager, then inflates the header
 * and footer from their layouts against that RecyclerView and attaches them.
 */
package com.norrero.moon.me.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.ImageLoader;

import com.flipped.gobump.R;
import com.galrafen.you.libs.bean.PremiumDescriptionBean;
import com.galrafen.you.libs.widget.list.adapter.BaseListAdapter;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

/**
 * Vertical list of PremiumDescriptionBean entries showing an icon, a title and a description, wrapped by
 * a fixed header and footer.
 */
public class ZReplyTime extends BaseListAdapter<PremiumDescriptionBean, BaseViewHolder> {

    public ZReplyTime(RecyclerView recyclerView) {
        super(recyclerView, R.layout.hj_hint_leave);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        addHeaderView(getItemView(R.layout.quy_proguard_through_header, recyclerView));
        addFooterView(getItemView(R.layout.bw_logo_common_view, recyclerView));
    }

    @Override
    protected void convertData(BaseViewHolder holder, PremiumDescriptionBean item, int position, boolean isScrolling) {
        // The icon goes through ImageLoader using the bean's icon value, while the title and
        // description are set straight on their TextViews.
        ImageLoader.loadImage(holder.getImageView(R.id.iv_privilege),item.getIcon());
        holder.getTextView(R.id.tv_privilege_title).setText(item.getTitle());
        holder.getTextView(R.id.tv_privilege_content).setText(item.getDescription());

    }

    @Override
    protected void convertHeader(BaseViewHolder holder) {
        super.convertHeader(holder);
    }

}
