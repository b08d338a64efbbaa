/*
 * Binds each SpecialForYouBean to a card with name, age, cover, VIP mark, status icons, text and a
 * nested tag list. A locked bean shows a blurred cover and hides its name, age and like button.
 * The like button posts "v1/followings" with the bean id and source "wlm". On success the adapter
 * may post notification and location events. On a match it opens the matched screen, removes the
 * card from items, updates LikesAdapter.unlockCount and posts LikeCountEvent and UserMatchedEvent.
 * On failure, error or no match, it restores the like button.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import event.LikeCountEvent;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WNWarning;
import com.galrafen.you.libs.bean.SpecialForYouBean;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;

import core.AppSettings;
import org.greenrobot.eventbus.EventBus;
import event.LocationCheckEvent;
import event.UserMatchedEvent;
import event.NotificationEvent;
import com.alibaba.android.arouter.launcher.ARouter;
import app.util2.ClickThrottle;
import app.util2.ImageLoader;
import app.util2.ToastUtil;

/**
 * Card list adapter for SpecialForYouBean items. Tapping a card reports its bind-time position to
 * itemClickListener. The like button posts a follow, and a match removes the card.
 */
public class SpecialForYouAdapter extends WNWarning<SpecialForYouAdapter.ViewHolder, SpecialForYouBean> {

    /**
     * Holds only the tag adapter created by the latest bind, because each onBindViewHolder
     * replaces it.
     */
    ZYSubmitSmall tagAdapter;
    Context context9;

    public SpecialForYouAdapter(Context context) {
        super(context);
        context9 = context;
    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // items, context and itemClickListener come from the base class WNWarning.
        final SpecialForYouBean bean = items.get(position);

        {
            // The trailing comma places the age right after the name on the card.
            holder.mTvName.setText(bean.getNick_name() + ",");
            holder.mTvAge.setText(bean.getAge() + "");
        }

        // Each bind creates a new tag adapter, so a recycled card never shows the previous bean's
        // tags.
        tagAdapter = new ZYSubmitSmall(context9);

        // Only the last card shows the bottom spacer view.
        if (position == items.size() - 1) {
            holder.mBottomView.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomView.setVisibility(View.GONE);
        }

        // A locked card hides the name, age and like button and loads a blurred cover; an unlocked
        // card reverses every one of these, since views are recycled.
        if (bean.getLocked()) {
            holder.mIvEmpty.setVisibility(View.VISIBLE);
            holder.mTvName.setVisibility(View.GONE);
            holder.mTvAge.setVisibility(View.GONE);
            ImageLoader.loadBlurredUrlSmall(holder.mivImage, bean.getCover());
            holder.mIvLike.setVisibility(View.GONE);
        } else {
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mTvAge.setVisibility(View.VISIBLE);
            holder.mIvEmpty.setVisibility(View.GONE);
            ImageLoader.loadImage(holder.mivImage, bean.getCover());
            holder.mIvLike.setVisibility(View.VISIBLE);
        }

        if (bean.getMyfeatures() != null && bean.getMyfeatures().size() > 0) {
            holder.mRvTags.setVisibility(View.VISIBLE);
        } else {
            holder.mRvTags.setVisibility(View.GONE);
        }

        holder.mIvVip.setVisibility(bean.getVip() ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(bean.getText())) {
            holder.mTvTxt.setVisibility(View.GONE);
        } else {
            holder.mTvTxt.setText(bean.getText());
            holder.mTvTxt.setVisibility(View.VISIBLE);
        }

        // Online takes priority over recently active, and at most one of the two status icons is
        // shown.
        if (bean.getOnline()) {
            holder.mivOnline.setVisibility(View.VISIBLE);
            holder.mivRecent.setVisibility(View.GONE);
        } else {
            if (bean.getRecently_active()) {
                holder.mivOnline.setVisibility(View.GONE);
                holder.mivRecent.setVisibility(View.VISIBLE);
            } else {
                holder.mivOnline.setVisibility(View.GONE);
                holder.mivRecent.setVisibility(View.GONE);
            }
        }

        holder.mRvTags.setLayoutManager(new LinearLayoutManager(context9));
        holder.mRvTags.setAdapter(tagAdapter);
        // The tag list is bound even when it is hidden; the earlier visibility check only controls
        // whether it shows.
        tagAdapter.appendItems(bean.getMyfeatures());

        holder.mRlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the position captured at bind time; the range change sent after a
                    // removal rebinds later cards, so their captured positions stay current.
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        holder.mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that ClickThrottle reports as a repeat is dropped, so no second follow
                // request is sent.
                if (ClickThrottle.isRepeatedTapShort()) return;

                HttpHelper.post("v1/followings", new QLEMore<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (holder.mIvLike != null) {
                            // Restores the like button's icon and enabled state before showing the
                            // error text.
                            holder.mIvLike.setImageDrawable(ContextCompat.getDrawable(context9, R.drawable.capture_store_name));
                            holder.mIvLike.setEnabled(true);
                        }
                        ToastUtil.showToast(e.toString());
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (holder.mIvLike != null) {
                            holder.mIvLike.setImageDrawable(ContextCompat.getDrawable(context9, R.drawable.capture_store_name));
                            holder.mIvLike.setEnabled(true);
                        }
                        ToastUtil.showToast(message);
                    }

                    @Override
                    protected void onSuccess(JSONObject object, String message) {
                        super.onSuccess(object, message);

                        // Each flag in the response is checked on its own, so a single like can
                        // post several events.
                        if (object.getBooleanValue("notification")) {
                            EventBus.getDefault().post(new NotificationEvent(2));
                        }

                        if (object.getBooleanValue("location_check")) {
                            EventBus.getDefault().post(new LocationCheckEvent());
                        }

                        if (object.getBooleanValue("matched")) {

                            ARouter.getInstance().build("/match/matched_activity")
                                    .withString("uid", bean.getId())
                                    .withString("avatar", AppSettings.getInstance().getAvatar())
                                    .withString("target_avatar", bean.getCover())
                                    .navigation();

                            // A match removes the user from this list
                            int itemPosition = items.indexOf(bean);
                            if (itemPosition >= 0) {
                                items.remove(bean);
                                notifyItemRemoved(itemPosition);
                                // Rebinds the cards from the removed index onward, so their click
                                // listeners capture their new positions.
                                notifyItemRangeChanged(itemPosition, getItemCount());
                                // Each match that removes a card lowers the unlock count by one
                                // and posts LikeCountEvent(-1).
                                LikesAdapter.unlockCount--;
                                EventBus.getDefault().post(new LikeCountEvent(-1));
                            }
                            // Posted on every match, including when the card was no longer in the
                            // list.
                            EventBus.getDefault().post(new UserMatchedEvent(bean.getId()));
                        } else {
                            // Without a match the card stays, and the like button is restored as
                            // it is after a failure.
                            if (holder.mIvLike != null) {
                                holder.mIvLike.setImageDrawable(ContextCompat.getDrawable(context9, R.drawable.capture_store_name));
                                holder.mIvLike.setEnabled(true);
                            }
                        }
                    }
                }, "id", bean.getId(), "source", "wlm");
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the context from the base class, not context9.
        View view = LayoutInflater.from(context).inflate(R.layout.d_large, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a removal the cards below take on new ids.
        return position;
    }

    /**
     * ButterKnife fills these fields from the card layout in the constructor; the id for mRlBg
     * comes from io.rong.imkit.R and not from the app's own R.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_special_txt)
        TextView mTvTxt;
        @Bind(R.id.tv_special_name)
        TextView mTvName;
        @Bind(R.id.iv_special_emptyname)
        ImageView mIvEmpty;
        @Bind(R.id.iv_special_vip)
        ImageView mIvVip;
        @Bind(R.id.iv_special_like_btn)
        ImageButton mIvLike;
        @Bind(R.id.rv_special)
        RecyclerView mRvTags;
        @Bind(R.id.iv_avatar_special)
        YHAUserdetailRotateView mivImage;
        @Bind(io.rong.imkit.R.id.rl_bg)
        RelativeLayout mRlBg;
        @Bind(R.id.tv_special_age)
        TextView mTvAge;
        @Bind(R.id.iv_user_online_active)
        ImageView mivOnline;
        @Bind(R.id.iv_user_online_recent)
        ImageView mivRecent;
        @Bind(R.id.view_bottom)
        View mBottomView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
