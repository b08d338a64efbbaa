/*
 * Shows purchase plans in a horizontal RecyclerView and tracks one selected plan by index. The
 * constructor installs the layout manager, this adapter, spacing decoration and scroll helpers on
 * the given RecyclerView, so one instance owns that list. setData picks the first plan whose
 * recommend field is "yes", or else the first plan, notifies the SelectionListener and scrolls to
 * it. A tap changes the index, scrolls, notifies and rebinds every row. convertData sizes each
 * card from the item count and renders prices, the saving badge and colors, drawing the selected
 * card disabled and in the accent color.
 */
package app.plan;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.galrafen.you.libs.bean.TLocale;
import com.galrafen.you.libs.helper.ListScrollHelper;
import com.galrafen.you.libs.helper.overscroll.OverScrollHelper;
import com.galrafen.you.libs.widget.list.adapter.BaseListAdapter;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

import java.util.List;

import app.util2.CurrencyUtils;
import app.util2.ScreenUtils;

public class PricePlanAdapter<T extends TLocale> extends BaseListAdapter<T, BaseViewHolder> {
    /**
     * Index of the chosen plan in mData; -1 means none, as before the first setData or after an
     * empty one.
     */
    private int selectedPosition = -1;
    /**
     * Picks which spacing scheme the item decoration applies.
     */
    private boolean compactLayout;
    private SelectionListener listener;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Must be given the RecyclerView the adapter will live in, since it sets itself as that view's
     * adapter; the listener may be null.
     */
    public PricePlanAdapter(RecyclerView recyclerView, boolean compact, SelectionListener listener) {
        super(recyclerView, R.layout.item_price_plan);
        compactLayout = compact;
        this.listener = listener;
        
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are pixel sizes read from dimension resources. In compact mode the first
                // card gets edge spacing on its left and the last card gets it on its right, while
                // other cards are separated by the "many" gap when there are more than three plans
                // and by the "few" gap otherwise. In the other mode only the first card has a left
                // offset, and every card, the last included, has the same right offset.
                int pos = parent.getChildAdapterPosition(view);
                if (compactLayout) {
                    if (getDataItemCount() > 3) {
                        rect.left = ScreenUtils.getDimenPx(pos == 0 ?
                                R.dimen.plan_edge_spacing : R.dimen.plan_item_spacing_many);
                    } else
                        rect.left = ScreenUtils.getDimenPx(pos == 0 ?
                                R.dimen.plan_edge_spacing : R.dimen.plan_item_spacing_few);
                    rect.right = pos == getDataItemCount() - 1 ? ScreenUtils.getDimenPx(R.dimen.plan_edge_spacing) : 0;
                }else {
                    rect.left = pos == 0 ? ScreenUtils.getDimenPx(R.dimen.plan_first_item_left) :  0;
                    rect.right = ScreenUtils.getDimenPx(R.dimen.plan_item_right);
                }

            }
        });
        OverScrollHelper.setUp(recyclerView, 1);
        new ListScrollHelper().attachToRecyclerView(recyclerView);
    }

    /**
     * The scroll is posted so it runs after this method returns; the listener is told before the
     * rebind, and getSelectedItem already returns the new plan at that point.
     */
    private void onItemClicked(int position, View view){
        selectedPosition = position;
        mRecyclerView.post(this::scrollToSelected);
        notifySelectionChanged();
        notifyDataSetChanged();
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convertData(BaseViewHolder holder, final T data, final int position, boolean isLastItem) {
        // Card size is rewritten on every bind: with more than three plans each card takes
        // plan_item_width_many, otherwise plan_item_width_few, and the height is fixed.
        RecyclerView.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (layoutParams != null) {
            if (getDataItemCount() > 3) {
                layoutParams.width = ScreenUtils.getDimenPx(R.dimen.plan_item_width_many);
            }else {
                layoutParams.width = ScreenUtils.getDimenPx(R.dimen.plan_item_width_few);
            }
            layoutParams.height = ScreenUtils.getDimenPx(R.dimen.plan_item_height);
            holder.itemView.setLayoutParams(layoutParams);
        }
        // The selected plan is shown disabled, all others stay enabled
        boolean isSelected = position == selectedPosition;
        holder.itemView.setEnabled(!isSelected);
        holder.getView(R.id.tv_time_limit).setEnabled(!isSelected);
        holder.getTextView(R.id.tv_time_limit).setText(data.getTime_limit());
        holder.getView(R.id.tv_origin_price).setEnabled(!isSelected);
        holder.getView(R.id.tv_price).setEnabled(!isSelected);
        holder.getTextView(R.id.tv_origin_price).setText(CurrencyUtils.getCurrencySymbol(mContext) + data.getOrigin_price());

        // getIs_discounted returns a Boolean object, so null counts as not discounted.
        if (data.getIs_discounted() != null && data.getIs_discounted()) {
            holder.getTextView(R.id.tv_origin_price).setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags, which is why anti-aliasing has to be switched
            // back on right after.
            holder.getTextView(R.id.tv_origin_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.getTextView(R.id.tv_origin_price).getPaint().setAntiAlias(true);
            SpannableString spanString = new SpannableString(CurrencyUtils.getCurrencySymbol(mContext) + data.getPrice());
            // The span covers the price plus one leading character for the currency symbol; e.g.
            // "$" and "9.99" give the range 0 to 5, the whole "$9.99", drawn at 16dip and bold.
            spanString.setSpan(new AbsoluteSizeSpan(16, true), 0, data.getPrice().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, data.getPrice().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.tv_price).setText(spanString);
            holder.getTextView(R.id.tv_saving).setText( data.getSaving() + "% off");
        }else {
            // Flags of 0 drop any strike-through left by a recycled discounted row.
            holder.getTextView(R.id.tv_origin_price).getPaint().setFlags(0);
            holder.getTextView(R.id.tv_saving).setText("SAVE " + data.getSaving() + "%");
            // A week price of exactly "0" leaves tv_price untouched by this bind.
            if (!data.getWeek_price().equals("0")) {
                SpannableString spanString = new SpannableString(CurrencyUtils.getCurrencySymbol(mContext) + data.getWeek_price() + "/mo");
                spanString.setSpan(new AbsoluteSizeSpan(16, true), 0, data.getWeek_price().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, data.getWeek_price().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getTextView(R.id.tv_price).setText(spanString);
            }
        }
        // INVISIBLE rather than GONE, so a zero saving hides the badge but keeps its space in the
        // card.
        if (data.getSaving() == 0) {
            holder.getTextView(R.id.tv_saving).setVisibility(View.INVISIBLE);
        }else {
            holder.getTextView(R.id.tv_saving).setVisibility(View.VISIBLE);
        }

        holder.getTextView(R.id.tv_time_limit).setText(data.getTime_limit());
        holder.getTextView(R.id.tv_time_unit).setText(data.getTime_unit());

        // Selected cards look the same in both channels: selected background and icon with accent
        // text. The channels differ only for unselected cards, which use normal colors with an
        // accent saving label outside the Aa channel and the alt color for all text inside it.
        if (!ScreenUtils.isChannelAa()) {
            if (!isSelected) {
                holder.getTextView(R.id.tv_saving).setBackground(mContext.getDrawable(R.drawable.bg_saving_normal));
                holder.getImageView(R.id.iv_plan_state).setImageDrawable(mContext.getDrawable(R.drawable.ic_plan_normal));
                holder.getTextView(R.id.tv_saving).setTextColor(mContext.getResources().getColor(R.color.plan_text_accent));
                holder.getTextView(R.id.tv_time_limit).setTextColor(mContext.getResources().getColor(R.color.plan_text_normal));
                holder.getTextView(R.id.tv_origin_price).setTextColor(mContext.getResources().getColor(R.color.plan_text_normal));
                holder.getTextView(R.id.tv_time_unit).setTextColor(mContext.getResources().getColor(R.color.plan_text_normal));
                holder.getTextView(R.id.tv_price).setTextColor(mContext.getResources().getColor(R.color.plan_price_normal));
            }else {
                holder.getTextView(R.id.tv_saving).setBackground(mContext.getDrawable(R.drawable.bg_saving_selected));
                holder.getImageView(R.id.iv_plan_state).setImageDrawable(mContext.getDrawable(R.drawable.ic_plan_selected));
                holder.getTextView(R.id.tv_saving).setTextColor(mContext.getResources().getColor(R.color.plan_text_accent));
                holder.getTextView(R.id.tv_time_limit).setTextColor(mContext.getResources().getColor(R.color.plan_text_accent));
                holder.getTextView(R.id.tv_origin_price).setTextColor(mContext.getResources().getColor(R.color.plan_text_accent));
                holder.getTextView(R.id.tv_time_unit).setTextColor(mContext.getResources().getColor(R.color.plan_text_accent));
                holder.getTextView(R.id.tv_price).setTextColor(mContext.getResources().getColor(R.color.plan_text_accent));
            }
        }else {
            if (!isSelected) {
                holder.getTextView(R.id.tv_saving).setBackground(mContext.getDrawable(R.drawable.bg_saving_normal));
                holder.getImageView(R.id.iv_plan_state).setImageDrawable(mContext.getDrawable(R.drawable.ic_plan_normal));
                holder.getTextView(R.id.tv_saving).setTextColor(mContext.getResources().getColor(R.color.plan_text_alt));
                holder.getTextView(R.id.tv_time_limit).setTextColor(mContext.getResources().getColor(R.color.plan_text_alt));
                holder.getTextView(R.id.tv_origin_price).setTextColor(mContext.getResources().getColor(R.color.plan_text_alt));
                holder.getTextView(R.id.tv_time_unit).setTextColor(mContext.getResources().getColor(R.color.plan_text_alt));
                holder.getTextView(R.id.tv_price).setTextColor(mContext.getResources().getColor(R.color.plan_text_alt));
            }else {
                holder.getTextView(R.id.tv_saving).setBackground(mContext.getDrawable(R.drawable.bg_saving_selected));
                holder.getImageView(R.id.iv_plan_state).setImageDrawable(mContext.getDrawable(R.drawable.ic_plan_selected));
                holder.getTextView(R.id.tv_saving).setTextColor(mContext.getResources().getColor(R.color.plan_text_accent));
                holder.getTextView(R.id.tv_time_limit).setTextColor(mContext.getResources().getColor(R.color.plan_text_accent));
                holder.getTextView(R.id.tv_origin_price).setTextColor(mContext.getResources().getColor(R.color.plan_text_accent));
                holder.getTextView(R.id.tv_time_unit).setTextColor(mContext.getResources().getColor(R.color.plan_text_accent));
                holder.getTextView(R.id.tv_price).setTextColor(mContext.getResources().getColor(R.color.plan_text_accent));
            }
        }
        // Set again on every bind so the handler always carries this row's current position.
        holder.setItemClickListener(view -> onItemClicked(position, view));
    }

    /**
     * Returns null when there is no data or the index is out of range, such as -1, so callers must
     * check.
     */
    public T getSelectedItem() {
        if (getDataItemCount() <= 0) {
            return null;
        }
        if (selectedPosition >= 0 && selectedPosition < mData.size()) {
            return mData.get(selectedPosition);
        }
        return null;
    }

    @Override
    public void setData(List<T> dataList) {
        // The selection is reset first so no index from the old list survives; e.g. recommend
        // values "no", "yes", "yes" select index 1, and all "no" select 0.
        selectedPosition = -1;
        if (dataList != null && dataList.size() > 0) {
            for(int i = 0; i < dataList.size();i ++){
                if (dataList.get(i).getRecommend().equals("yes")){
                    selectedPosition = i;
                    break;
                }
            }
            if (selectedPosition == -1) {
                selectedPosition = 0;
            }
        }
        
        super.setData(dataList);
        // The listener is told even when the new list is null or empty, with the selection at -1.
        notifySelectionChanged();
        
        // The scroll is posted only for non-empty data, so smoothScrollToPosition never gets -1,
        // and it runs after super.setData has returned.
        if (dataList != null && dataList.size() > 0) {
            mRecyclerView.post(this::scrollToSelectedOnSetData);
        }
    }

    /**
     * Used by the tap path; scrollToSelectedOnSetData serves setData and scrolls the same way.
     */
    private void scrollToSelected() {
        mRecyclerView.smoothScrollToPosition(selectedPosition);
    }

    private void scrollToSelectedOnSetData() {
        mRecyclerView.smoothScrollToPosition(selectedPosition);
    }
}
