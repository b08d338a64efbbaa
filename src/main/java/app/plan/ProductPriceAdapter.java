/*
 * Shows one purchase type's price options as a horizontal, single-select list that sets itself up
 * on the RecyclerView it is given. The current choice lives in selectedIndex. setData preselects
 * an item, a click changes the choice, and both tell the listener and scroll the choice into view.
 * convertData draws every row from selectedIndex, so any change to it is followed by a full
 * rebind. viewType is fixed for the life of the adapter and picks which price is shown, the row
 * title, the icons and, for flash talk, the row size.
 */
package app.plan;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.CurrencyUtils;
import app.util2.ScreenUtils;

import com.galrafen.you.libs.bean.PriceBean;
import com.galrafen.you.libs.helper.ListScrollHelper;
import com.galrafen.you.libs.helper.overscroll.OverScrollHelper;
import com.galrafen.you.libs.widget.list.adapter.BaseListAdapter;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

import java.util.List;

import com.flipped.gobump.R;

/**
 * Because T is bound to PriceBean, getSelectedItem returns the caller's own item type with no
 * cast.
 */
public class ProductPriceAdapter<T extends PriceBean> extends BaseListAdapter<T, BaseViewHolder> {
    // viewType 4:new_likes 3:flash_talk  2:private_video 1:private_photo
    private int selectedIndex = -1;
    /**
     * Notified after setData and after each click. It gets no arguments, so it should call
     * getSelectedItem.
     */
    private OnSelectListener listener;
    private int viewType;

    /**
     * The constructor takes over the whole RecyclerView: a horizontal layout manager, this
     * adapter, spacing, over-scroll and a scroll helper. Any adapter already set on the view is
     * replaced.
     */
    public ProductPriceAdapter(RecyclerView recyclerView, int viewType, OnSelectListener listener) {
        super(recyclerView, R.layout.item_product_price);
        this.listener = listener;
        this.viewType = viewType;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(this);
        // Only the item at adapter position 0 gets a leading margin, with a different dimension
        // for flash talk (viewType 3). Every item, the last one included, gets the same trailing
        // spacing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 0;
                if(parent.getChildAdapterPosition(view) == 0)
                    outRect.left = ScreenUtils.getDimenPx(viewType == 3?R.dimen.first_item_margin_flash_talk : R.dimen.first_item_margin);
                outRect.right = ScreenUtils.getDimenPx(R.dimen.item_spacing);
            }
        });
        OverScrollHelper.setUp(recyclerView, 1);
        new ListScrollHelper().attachToRecyclerView(recyclerView);
    }

    /**
     * The scroll is posted, so it runs after this click event. notifyDataSetChanged rebinds every
     * row, because both the old and the new selection change their look.
     */
    private void onItemClicked(int position, View view) {
        selectedIndex = position;
        mRecyclerView.post(this::scrollToSelected);

        dispatchSelectionChanged();
        notifyDataSetChanged();
    }

    private void dispatchSelectionChanged() {
        if (listener != null) {
            listener.onSelected();
        }

    }

    /**
     * The drawables are loaded with Context.getDrawable, the call this lint check flags.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void convertData(BaseViewHolder holder, T item, int position, boolean isLast) {
        // the selected item is shown disabled
        boolean enabled = position != selectedIndex;
        holder.itemView.setEnabled(enabled);
        holder.getView(R.id.tv_rights_count).setEnabled(enabled);
        holder.getView(R.id.tv_price).setEnabled(enabled);
        holder.getView(R.id.tv_origin_price).setEnabled(enabled);

        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a saving
        // stay the same height.
        if (item.getSaving() > 0){
            holder.getTextView(R.id.tv_saving).setText("SAVE " + item.getSaving() + "%");
            holder.getTextView(R.id.tv_saving).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.tv_saving).setVisibility(View.INVISIBLE);
        }
        // Flash talk shows the item price and hides the original price. Other types show the
        // per-unit single price next to the original price. The spans split the text at the unit.
        // For "$9.99/week", the length is 10 and the unit length is 4, so characters 0 to 6
        // ("$9.99/") are bold and characters 6 to 10 ("week") are 16dp.
        if (viewType == 3){
            String source = CurrencyUtils.getCurrencySymbol(mContext) + item.getPrice() + "/" + item.getSingle_unit();
            SpannableString style = new SpannableString(source);
            style.setSpan(new AbsoluteSizeSpan(16, true), source.length() - item.getSingle_unit().length(), source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new StyleSpan(Typeface.BOLD),0 , source.length()-item.getSingle_unit().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.tv_price).setText(style);
            holder.getView(R.id.tv_origin_price).setVisibility(View.GONE);
        } else {
            String source = CurrencyUtils.getCurrencySymbol(mContext) + item.getSingle_price() + "/" + item.getSingle_unit();
            SpannableString style = new SpannableString(source);
            style.setSpan(new AbsoluteSizeSpan(16, true), source.length() - item.getSingle_unit().length(), source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new StyleSpan(Typeface.BOLD),0 , source.length()-item.getSingle_unit().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.tv_price).setText(style);
            holder.getView(R.id.tv_origin_price).setVisibility(View.VISIBLE);
        }
        // The rights count is compared as the string "1". A count of one hides the unit label.
        holder.getTextView(R.id.tv_rights_count).setText(item.getRights_cnt());
        if (item.getRights_cnt().equals("1")){
            holder.getTextView(R.id.tv_rights_unit).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.tv_rights_unit).setVisibility(View.VISIBLE);
        }
        holder.getTextView(R.id.tv_origin_price).setText(CurrencyUtils.getCurrencySymbol(mContext) + item.getOrigin_price());
        // The click listener captures the position at bind time. This stays correct because every
        // change is followed by a full rebind.
        holder.setItemClickListener(v -> onItemClicked(position, v));

        // Rows that are not selected get the normal badge background, icon and text color. The
        // selected row gets the selected set.
        if (enabled){
            holder.getTextView(R.id.tv_saving).setBackground(mContext.getDrawable(R.drawable.bg_saving_normal));
            if (viewType == 3){
                holder.getImageView(R.id.iv_icon).setImageDrawable(mContext.getDrawable(R.drawable.ic_flash_talk_normal));
            } else {
                holder.getImageView(R.id.iv_icon).setImageDrawable(mContext.getDrawable(R.drawable.ic_price_normal));
            }
            holder.getTextView(R.id.tv_rights_count).setTextColor(mContext.getResources().getColor(R.color.price_text_normal));
            holder.getTextView(R.id.tv_rights_unit).setTextColor(mContext.getResources().getColor(R.color.price_text_normal));
            holder.getTextView(R.id.tv_price).setTextColor(mContext.getResources().getColor(R.color.price_text_normal));
            holder.getTextView(R.id.tv_title).setTextColor(mContext.getResources().getColor(R.color.price_text_normal));
            holder.getTextView(R.id.tv_origin_price).setTextColor(mContext.getResources().getColor(R.color.price_text_normal));
        } else{
            holder.getTextView(R.id.tv_saving).setBackground(mContext.getDrawable(R.drawable.bg_saving_selected));
            if (viewType == 3){
                holder.getImageView(R.id.iv_icon).setImageDrawable(mContext.getDrawable(R.drawable.ic_flash_talk_selected));
            } else {
                holder.getImageView(R.id.iv_icon).setImageDrawable(mContext.getDrawable(R.drawable.ic_price_selected));
            }
            holder.getTextView(R.id.tv_rights_count).setTextColor(mContext.getResources().getColor(R.color.price_text_selected));
            holder.getTextView(R.id.tv_rights_unit).setTextColor(mContext.getResources().getColor(R.color.price_text_selected));
            holder.getTextView(R.id.tv_price).setTextColor(mContext.getResources().getColor(R.color.price_text_selected));
            holder.getTextView(R.id.tv_title).setTextColor(mContext.getResources().getColor(R.color.price_text_selected));
            holder.getTextView(R.id.tv_origin_price).setTextColor(mContext.getResources().getColor(R.color.price_text_selected));
        }

        // The else branch covers viewType 3 and any other value. Only there is layout_content
        // resized to the flash talk dimensions. The cast requires layout_content to be the row's
        // root view inside the RecyclerView. Its size is never reset elsewhere, which is
        // consistent only because viewType does not change.
        if (viewType == 1){
            if (ScreenUtils.isChannelBb()){
                holder.getTextView(R.id.tv_title).setText("Private photo");
            } else {
                holder.getTextView(R.id.tv_title).setText("Secret photo");
            }
        } else if (viewType == 4){
            holder.getTextView(R.id.tv_title).setText("New Likes");
        } else if (viewType == 2){
            if (ScreenUtils.isChannelBb()){
                holder.getTextView(R.id.tv_title).setText("Private video");
            } else {
                holder.getTextView(R.id.tv_title).setText("Secret video");
            }
        } else {
            holder.getTextView(R.id.tv_title).setText("Flash talk");

            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.getView(R.id.layout_content).getLayoutParams();
            params.width = (int) mContext.getResources().getDimension(R.dimen.flash_talk_item_width);
            params.height = (int) mContext.getResources().getDimension(R.dimen.flash_talk_item_height);
            holder.getView(R.id.layout_content).setLayoutParams(params);
        }

    }

    /**
     * Returns null when there is no data, or when selectedIndex is -1 or past the end of mData.
     */
    public T getSelectedItem() {
        if (getDataItemCount() <= 0) return null;
        if (selectedIndex < 0 || selectedIndex >= mData.size()) return null;
        return mData.get(selectedIndex);
    }

    /**
     * Preselects the first item whose recommend value is "yes", otherwise item 0. For recommend
     * values no, yes, yes the choice is index 1. Null or empty data leaves -1. super.setData runs
     * before the listener, so the listener sees the new list. The listener is called even when the
     * list is empty.
     */
    @Override
    public void setData(List<T> data) {
        selectedIndex = -1;
        if (data != null && data.size() > 0){
            for (int i = 0; i < data.size(); i++){
                if (data.get(i).getRecommend().equals("yes")){
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex == -1) {
                selectedIndex = 0;
            }
        }
        super.setData(data);
        dispatchSelectionChanged();

        if (data != null && data.size() > 0){
            // Posted, so the scroll runs after the new data has been laid out. It is skipped when
            // there is nothing to select.
            mRecyclerView.post(this::scrollToSelectedAfterLayout);
        }
    }

    /**
     * Used by onItemClicked. It has the same body as scrollToSelectedAfterLayout, which setData
     * uses.
     */
    private void scrollToSelected() {
        mRecyclerView.smoothScrollToPosition(selectedIndex);
    }

    private void scrollToSelectedAfterLayout() {
        mRecyclerView.smoothScrollToPosition(selectedIndex);
    }

    /**
     * Implemented by the screen that owns the list, to react when the chosen price changes.
     */
    public interface OnSelectListener {
        void onSelected();
    }
}
