/*
 * Shows a horizontal strip of TLocale plans and keeps exactly one of them selected. setData picks
 * the first plan whose recommend value is "yes", or else the first plan. A tap calls selectItem,
 * which moves the selection, scrolls to it, fires OnCallback and rebinds every row. convertData
 * styles each row from selectedPosition: the selected row is disabled and drawn in white, and the
 * others are drawn in whitecc. The spacing decoration and the row widths both switch layouts once
 * there are more than three plans, so callers read the current plan through getSelectedItem.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrafen.you.libs.bean.TLocale;
import com.galrafen.you.libs.helper.ListScrollHelper;
import com.galrafen.you.libs.helper.overscroll.OverScrollHelper;
import com.galrafen.you.libs.widget.list.adapter.BaseListAdapter;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

import io.rong.imkit.R;

import java.util.List;

import app.util2.CurrencyUtils;
import app.util2.ScreenUtils;

public class QNEPlayer<T extends TLocale> extends BaseListAdapter<T, BaseViewHolder> {
    /**
     * Picks one of the two spacing schemes in the item decoration, which reads it through
     * QNEPlayer.this.
     */
    private boolean spaced;
    private OnCallback callback;

    /**
     * Index into mData of the chosen plan, with -1 for none; only setData and selectItem write it.
     */
    private int selectedPosition = -1;

    /**
     * The adapter wires itself to the list: horizontal layout manager, adapter, spacing
     * decoration, over-scroll and scroll helper, so a caller only has to construct it.
     */
    public QNEPlayer(RecyclerView recyclerView, boolean spaced, OnCallback callback) {
        super(recyclerView, R.layout.fqq_rotate_chatroom);
        this.spaced = spaced;
        this.callback = callback;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Offsets depend on the adapter position, so the first and last plans get edge
                // margins that the middle ones do not.
                int position = parent.getChildAdapterPosition(view);
                if (QNEPlayer.this.spaced) {
                    // Uses the same more-than-three threshold as the row width in convertData, so
                    // gap and width change together.
                    if (getDataItemCount() > 3) {
                        outRect.left = ScreenUtils.getDimenPx(position == 0 ? R.dimen.presenterDouble_b5 : R.dimen.recycleSized);
                    } else {
                        outRect.left = ScreenUtils.getDimenPx(position == 0 ? R.dimen.presenterDouble_b5 : R.dimen.actionRatioDislike);
                    }
                    // Only the last plan gets a trailing margin, which matches the leading margin
                    // of the first one.
                    outRect.right = position == getDataItemCount() - 1 ? ScreenUtils.getDimenPx(R.dimen.presenterDouble_b5) : 0;
                } else {
                    // Without spacing, the first plan gets a leading bodyOpen margin and every
                    // plan gets a recycleSized trailing margin.
                    outRect.left = position == 0 ? ScreenUtils.getDimenPx(R.dimen.bodyOpen) : 0;
                    outRect.right = ScreenUtils.getDimenPx(R.dimen.recycleSized);
                }
            }
        });

        OverScrollHelper.setUp(recyclerView, 1);
        new ListScrollHelper().attachToRecyclerView(recyclerView);
    }

    /**
     * Stores the tapped position, then scrolls, notifies and rebinds, so the previously selected
     * row is redrawn as enabled and the new one as disabled.
     */
    private void selectItem(int position, View view) {
        selectedPosition = position;
        // Posted so that the smooth scroll runs after the current click handling and layout pass.
        mRecyclerView.post(this::scrollToSelected);
        notifyCallback();
        // Rebinds every row, because two rows change their look on each selection: the old
        // selection and the new one.
        notifyDataSetChanged();
    }

    private void notifyCallback() {
        if (callback != null){
            callback.onChanged();
        }
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    protected void convertData(final BaseViewHolder holder, final T item, final int position, final boolean isScrolling) {
        // Width and height are set on the existing layout params only when the row already has
        // them.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (params != null) {
            if (getDataItemCount() > 3) {
                params.width = ScreenUtils.getDimenPx(R.dimen.selectageWatcherNotification);
            } else {
                params.width = ScreenUtils.getDimenPx(R.dimen.smallUnmatchArrays);
            }
            params.height = ScreenUtils.getDimenPx(R.dimen.dismissLangPromotion);
            holder.itemView.setLayoutParams(params);
        }

        // The selected item is shown disabled; all others stay enabled
        boolean unselected = position != selectedPosition;

        holder.itemView.setEnabled(unselected);
        holder.getTextView(R.id.mTitleTv).setTypeface(ScreenUtils.loadBeaFont3(mContext));
        holder.getView(R.id.mTitleTv).setEnabled(unselected);
        holder.getView(R.id.mPriceTv).setEnabled(unselected);
        holder.getView(R.id.mTotalPriceTv).setEnabled(unselected);

        // The listener keeps this bind's position, which stays correct because every selection
        // rebinds all rows.
        holder.setItemClickListener(v -> selectItem(position, v));

        // The current plan always shows "Subscribed", whatever its saving value.
        if (item.isIs_current()) {
            holder.getTextView(R.id.mDiscountView).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.mDiscountView).setText("Subscribed");
        } else {
            // INVISIBLE rather than GONE keeps the badge's space when the saving is 0, so the rows
            // stay aligned.
            holder.getTextView(R.id.mDiscountView).setVisibility(item.getSaving() == 0 ? View.INVISIBLE : View.VISIBLE);
            if (item.getIs_discounted()) {
                holder.getTextView(R.id.mDiscountView).setText(item.getSaving() + "% off");
            } else {
                holder.getTextView(R.id.mDiscountView).setText("SAVE " + item.getSaving() + "%");
            }
        }

        // mPriceTv always shows the original price; in the discounted case below it is struck
        // through.
        holder.getTextView(R.id.mPriceTv).setText(CurrencyUtils.getSymbol(mContext) + item.getOrigin_price());

        if (item.getIs_discounted() != null && item.getIs_discounted()) {
            // setFlags replaces every paint flag, which also clears anti-aliasing, so
            // anti-aliasing is turned back on next.
            holder.getTextView(R.id.mPriceTv).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.getTextView(R.id.mPriceTv).getPaint().setAntiAlias(true);

            SpannableString span = new SpannableString(CurrencyUtils.getSymbol(mContext) + item.getPrice());
            // The span covers the first price length + 1 characters of symbol plus price; for a
            // price of length 4 it runs from 0 to 5.
            span.setSpan(new AbsoluteSizeSpan(16, true), 0, item.getPrice().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getPrice().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.getTextView(R.id.mTotalPriceTv).setText(span);
        } else {
            // Clears a strike-through left over from a recycled discounted row.
            holder.getTextView(R.id.mPriceTv).getPaint().setFlags(0);
            holder.getTextView(R.id.mPriceTv).getPaint().setAntiAlias(true);
            if (!item.getWeek_price().equals("0")) {
                SpannableString span = new SpannableString(CurrencyUtils.getSymbol(mContext) + item.getWeek_price() + "/mo");
                // The size and bold span ends at week price length + 2; for a week price of length
                // 4 that is characters 0 through 5 of the text with "/mo".
                span.setSpan(new AbsoluteSizeSpan(16, true), 0, item.getWeek_price().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getWeek_price().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getTextView(R.id.mTotalPriceTv).setText(span);
            }
        }

        holder.getTextView(R.id.mTitleTv).setText(item.getTime_limit());
        holder.getTextView(R.id.mTimeTv).setText(item.getTime_unit());

        // Drawables and text colours are set in both branches, so a recycled row never keeps the
        // previous row's selected look.
        if (unselected) {
            holder.getTextView(R.id.mDiscountView).setBackground(mContext.getDrawable(R.drawable.paths_grid));
            holder.getImageView(R.id.rl_price_bg).setImageDrawable(mContext.getDrawable(R.drawable.score_confirm));

            holder.getTextView(R.id.mTitleTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
            holder.getTextView(R.id.mPriceTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
            holder.getTextView(R.id.mTotalPriceTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
            holder.getTextView(R.id.mTimeTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
        } else {
            holder.getTextView(R.id.mDiscountView).setBackground(mContext.getDrawable(R.drawable.factory_ground));
            holder.getImageView(R.id.rl_price_bg).setImageDrawable(mContext.getDrawable(R.drawable.solid_square));

            holder.getTextView(R.id.mTitleTv).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.getTextView(R.id.mPriceTv).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.getTextView(R.id.mTotalPriceTv).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.getTextView(R.id.mTimeTv).setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Returns null when the list is empty or no valid selection exists, for example after setData
     * with null or empty items.
     */
    public T getSelectedItem() {
        if (getDataItemCount() <= 0) {
            return null;
        }
        // The range check guards against a selection that was left over from a longer list.
        if (selectedPosition >= 0 && selectedPosition < mData.size()) {
            return (T) mData.get(selectedPosition);
        }
        return null;
    }

    @Override
    public void setData(List<T> items) {
        // Clearing the selection first means that null or empty data ends with no selection.
        selectedPosition = -1;
        if (items != null && items.size() > 0) {
            // Preselect the recommended item, else the first one
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getRecommend().equals("yes")) {
                    selectedPosition = i;
                    break;
                }
            }
            // No plan is marked "yes", so the first plan is selected.
            if (selectedPosition == -1) {
                selectedPosition = 0;
            }
        }
        // The callback runs after super.setData, so a listener that calls getSelectedItem sees the
        // new list.
        super.setData(items);
        notifyCallback();

        if (items != null && items.size() > 0) {
            // Posted so that the scroll runs after the new data has been laid out.
            mRecyclerView.post(this::scrollToSelectedPosition);
        }
    }

    /**
     * Used after a tap; it scrolls smoothly to the current selectedPosition.
     */
    private void scrollToSelected() {
        mRecyclerView.smoothScrollToPosition(selectedPosition);
    }

    /**
     * Used after setData; it performs the same smooth scroll to selectedPosition.
     */
    private void scrollToSelectedPosition() {
        mRecyclerView.smoothScrollToPosition(selectedPosition);
    }

    /**
     * Fired after each selection change and after each setData, with no arguments; listeners read
     * the selection through getSelectedItem.
     */
    public interface OnCallback {
        void onChanged();
    }

}
