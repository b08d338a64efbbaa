/*
 * Drives a two-column staggered grid of people who liked the user, with one header above the data
 * rows and an optional footer below them. Each row is either a blurred, locked card whose tap
 * calls the unlock endpoint, or an unlocked card whose tap opens the user's detail page and whose
 * button sends a like back. Request results redraw the row in place, open purchase or payment
 * dialogs on certain failure codes, and on a match remove the row and post events through
 * EventBus. A static unlockCount is set through setUnlockCount and lowered on each match. It is
 * shared by every instance and decides the footer spacing and the count the header reports.
 */
package com.norrero.moon.me.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.me.bean.LikeUserBean;
import event.LikeCountEvent;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.DialogClickBack;
import com.galrafen.you.libs.widget.PQJChild;
import com.galrafen.you.libs.widget.list.adapter.BaseListAdapter;
import com.galrafen.you.libs.widget.list.empty.TextEmptyView;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import core.AppConfig;
import core.AppSettings;
import org.greenrobot.eventbus.EventBus;

import com.alibaba.android.arouter.launcher.ARouter;

import callback.DialogClickCallback;

import app.util2.ClickThrottle;
import app.util2.EventTracker;
import app.util2.ImageLoader;
import app.util2.MmkvStorage;
import app.util2.PrefsProxy;
import app.util2.ScreenUtils;
import app.util2.ToastUtil;

import event.LocationCheckEvent;
import event.NotificationEvent;
import event.UserMatchedEvent;

import event.UnlockFailedEvent;

public class LikesAdapter extends BaseListAdapter<LikeUserBean, BaseViewHolder> {
    /**
     * Static, so every adapter instance shares one value. setUnlockCount sets it, each match
     * lowers it by one, and convertHeader and convertFooter read it.
     */
    public static int unlockCount = 0;

    /**
     * Id of the last user whose detail page was opened from this list. The like button resets it
     * to empty, and a match opens the matched screen only when it differs from the liked user's
     * id.
     */
    String lastUserId = "";

    /**
     * Sets up the given RecyclerView as a side effect. It sets the empty view, a two-column
     * vertical staggered layout and the margins, attaches this adapter, and adds one header whose
     * layout depends on compact mode.
     */
    public LikesAdapter(RecyclerView recyclerView, int numberValue) {
        super(recyclerView, R.layout.mps_adapter);
        setEmptyView(new TextEmptyView("No new likes here", io.rong.imkit.R.drawable.instance_eyes));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // Existing margin params are reused so their other fields are kept. Any other params are
        // wrapped so that setMargins has somewhere to write.
        if ((layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            // 如果不是，创建一个新的 MarginLayoutParams 并复制原有布局参数的属性
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        // The left margin is zero, and the top, right and bottom margins come from dimension
        // resources. setLayoutParams is then needed so the view picks up the changed params.
        marginLayoutParams.setMargins(0, ScreenUtils.getDimenPx(io.rong.imkit.R.dimen.m_px_10), ScreenUtils.getDimenPx(io.rong.imkit.R.dimen.colorHorizontal), ScreenUtils.getDimenPx(io.rong.imkit.R.dimen.shadowMatch));
        recyclerView.setLayoutParams(marginLayoutParams);
        recyclerView.setAdapter(this);
        // The header takes adapter position 0, which is why unlockUser adds one to the data
        // position when it refreshes a single row.
        if (AppSettings.getInstance().isCompactMode()) {
            addHeaderView(getItemView(R.layout.rmi_five_check, recyclerView));
        } else {
            addHeaderView(getItemView(R.layout.kk_excel_videoplay_header, recyclerView));
        }
    }

    /**
     * The dialog's left callback opens the in-app web page with the privacy URL from MMKV storage,
     * and its right callback opens it with the terms URL. An unset terms URL falls back to a
     * string resource, while an unset privacy URL falls back to an empty string.
     */
    private void showPaymentDialog(int scene, String title) {
        OneTimePaymentDialog payDialog = new OneTimePaymentDialog((Activity) mContext, title, scene, "");
        payDialog.show();
        payDialog.setDialogClickCallBack(new DialogClickCallback() {
            @Override
            public void onLeftBack() {
                String url = MmkvStorage.getInstance().getStringOrDefault("privacy_url", "");
                ARouter.getInstance().build("/main/web_activity").withString("url", url).navigation();
            }

            @Override
            public void onRightBack() {
                String url = MmkvStorage.getInstance().getStringOrDefault("terms_url", ScreenUtils.getString2(R.string.url_agreement));
                ARouter.getInstance().build("/main/web_activity").withString("url", url).navigation();
            }
        });
    }

    /**
     * Taps that the throttle reports as repeats are ignored. Otherwise the id is recorded in
     * lastUserId, and the detail page opens with the whole item serialized to JSON by fastjson,
     * the uid, and comeType 1.
     */
    private void openUserDetail(LikeUserBean item, View view) {
        if (ClickThrottle.isRepeatedTapShort()) return;
        lastUserId = item.getId();
        ARouter.getInstance().build("/match/userdetail_activity").withString("data", JSON.toJSONString(item))
            .withString("uid", item.getId()).withInt("comeType", 1).navigation();
    }

    /**
     * Posts user_id and from=all to the unlock endpoint. On success the item is marked unlocked
     * and its row is redrawn. On failure the code picks the reaction: 30800 opens the one-time
     * payment dialog with scene 4, 30801 posts UnlockFailedEvent and shows a toast, and any other
     * code outside the premium pair only shows a toast. Transport errors show the exception text.
     */
    final void unlockUser(LikeUserBean item, int position) {
        HttpHelper.post("v4/wlm/unlock", new QLEMore<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showToast(e.toString());
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Some error codes open a purchase dialog instead of only showing the message
                if (code == 30100 || code == 30103) {
                    // The premium and payment dialogs are shown only while the host activity is
                    // alive, because mContext is cast to Activity to host them.
                    if (ScreenUtils.isActivityAlive((Activity) mContext)) {
                        PQJChild.showPremiumDialog(((Activity) mContext), "wlm/unlock_wlm", 5, new PQJChild.FFGTransformationActivity() {
                            @Override
                            public void onPaySuccess() {
                                // A successful purchase redraws the whole list. This callback does
                                // not change the item's locked flag.
                                notifyDataSetChanged();
                            }
                        }, null, "");
                    }
                } else {
                    if (code == 30800) {
                        if (ScreenUtils.isActivityAlive((Activity) mContext))
                            showPaymentDialog(4, "wlm/unlock_wlm");
                    } else if (code == 30801) {
                        EventBus.getDefault().post(new UnlockFailedEvent());
                        ToastUtil.showToast(msg);
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            }

            @Override
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                // With the flag cleared, the next bind of this row takes the unlocked branch of
                // convertData, which reveals the name, age and like button.
                item.setLocked(false);
                // position is the data index captured at bind time. If it exceeds the current item
                // count, the whole list is redrawn instead of one row. Example: data position 2
                // redraws adapter row 3, the row just below the header.
                if (position > getItemCount()) {
                    notifyDataSetChanged();
                } else {
                    // +1 skips the header view
                    notifyItemChanged(position + 1);
                }
            }
        }, "user_id", item.getId(), "from", "all");
    }

    /**
     * Changes only the top margin of the footer tip, and does nothing while there are no data
     * rows. Below 3 unlocks the margin depends on compact mode, and at 3 or more a third dimension
     * is used in either mode. Example: unlockCount 2 in compact mode gives the shadowMatch margin.
     * The cast requires tv_foot_tip to sit in a LinearLayout.
     */
    @Override
    protected void convertFooter(BaseViewHolder helper) {
        super.convertFooter(helper);
        if (getDataItemCount() <= 0) {

            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.tv_foot_tip).getLayoutParams();
        if (unlockCount < 3) {
            if (AppSettings.getInstance() != null && AppSettings.getInstance().isCompactMode()) {
                params.topMargin = ScreenUtils.getDimenPxSafe(mContext, io.rong.imkit.R.dimen.shadowMatch);
            } else {
                params.topMargin = ScreenUtils.getDimenPxSafe(mContext, io.rong.imkit.R.dimen.bothSpeedObject);
            }
        } else {
            params.topMargin = ScreenUtils.getDimenPxSafe(mContext, io.rong.imkit.R.dimen.promotionWind);
        }
        helper.getView(R.id.tv_foot_tip).setLayoutParams(params);
    }

    /**
     * Each header bind hides both count texts, the header text and both unlock images. It then
     * posts LikeCountEvent with the current static unlockCount.
     */
    @Override
    protected void convertHeader(BaseViewHolder headerholder) {
        super.convertHeader(headerholder);
        headerholder.getTextView(R.id.tv_wlm_head_count).setVisibility(View.GONE);
        headerholder.getTextView(R.id.tv_wlm_count_text).setVisibility(View.GONE);
        headerholder.getTextView(R.id.tv_wlm_head_text).setVisibility(View.GONE);
        headerholder.getImageView(R.id.iv_unlock_profiles).setVisibility(View.GONE);
        headerholder.getImageView(R.id.iv_unlock_vip_profiles).setVisibility(View.GONE);
        EventBus.getDefault().post(new LikeCountEvent(unlockCount));
    }

    /**
     * Binds one liked user. The cover branch sets the card state and the root click. The steps
     * after it run for every item and set the crown, the new badge, the name, age, online markers,
     * the tag list and the like button's click.
     */
    @Override
    protected void convertData(BaseViewHolder holder, final LikeUserBean itemBean, final int position, boolean isScrolling) {

        // Items without covers skip this block. For them, the card visibility is not set here and
        // the root click listener is cleared.
        if (itemBean.getCovers() != null && itemBean.getCovers().size() > 0) {
            // Locked cards hide the background, name, age and like button, show the blur overlay
            // and a blurred first cover, and send root taps to unlocking.
            if (itemBean.isLocked()) {
                holder.getImageView(R.id.iv_wlm_bg).setVisibility(View.GONE);
                holder.getImageView(R.id.iv_wlm_vague).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_wlm_name).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_wlm_age).setVisibility(View.GONE);
                ImageLoader.loadBlurredUrlSmall(holder.getImageView(R.id.si_wlm_image), itemBean.getCovers().get(0).getUrl());
                holder.getImageButton(R.id.iv_wlm_like_btn).setVisibility(View.GONE);
                holder.getView(R.id.cl_root_view).setOnClickListener(view -> {
                    if (ClickThrottle.isRepeatedTapShort()) return;
                    // The tip dialog appears only when "wlm_tip_show" is true (missing counts as
                    // true) and SFChangedActivity.unlockWlmCount is positive. If the activity is no
                    // longer alive, the tap does nothing. Cancel does nothing, and confirm
                    // unlocks.
                    if (PrefsProxy.getStore().getBoolean("wlm_tip_show", true) && SFChangedActivity.unlockWlmCount > 0) {
                        if (ScreenUtils.isActivityAlive((Activity) mContext)) {
                            AppDialogKtHelperKt.showWlmTipDialog(mContext, new DialogClickBack() {
                                @Override
                                public void onAbandon() {

                                }

                                @Override
                                public void onConfirm() {
                                    // Unlocks with the position captured at bind time, which
                                    // unlockUser compares against the current item count.
                                    unlockUser(itemBean, position);
                                }
                            });
                        }
                    } else {
                        unlockUser(itemBean, position);
                    }
                });

            } else {
                // Unlocked cards show the first cover sharply. They re-enable the like button with
                // its default drawable, which clears any disabled state a reused holder still has
                // from an earlier like request.
                holder.getImageView(R.id.iv_wlm_bg).setVisibility(View.VISIBLE);
                holder.getImageView(R.id.iv_wlm_vague).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_wlm_name).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_wlm_age).setVisibility(View.VISIBLE);
                ImageLoader.loadImage(holder.getImageView(R.id.si_wlm_image), itemBean.getCovers().get(0).getUrl(), true);
                holder.getImageButton(R.id.iv_wlm_like_btn).setVisibility(View.VISIBLE);
                holder.getImageButton(R.id.iv_wlm_like_btn).setEnabled(true);
                holder.getImageButton(R.id.iv_wlm_like_btn).setImageDrawable(ContextCompat.getDrawable(holder.getImageButton(R.id.iv_wlm_like_btn).getContext(), R.drawable.capture_store_name));
                holder.getView(R.id.cl_root_view).setOnClickListener(view -> {
                    openUserDetail(itemBean, view);
                });
            }
        } else {
            holder.getView(R.id.cl_root_view).setOnClickListener(null);
        }

        holder.getImageView(R.id.iv_crwon).setVisibility(itemBean.isVip() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.si_wlm_new).setVisibility(itemBean.isNewPeople() ? View.VISIBLE : View.GONE);
        holder.getTextView(R.id.tv_wlm_name).setText(itemBean.getNick_name());
        // The age gets a leading comma and space so it reads after the name. For example, age 25
        // shows as ", 25".
        holder.getTextView(R.id.tv_wlm_age).setText(", " + itemBean.getAge());

        holder.getImageView(R.id.iv_user_online_active).setVisibility(itemBean.isOnline() ? View.VISIBLE : View.GONE);
        // 如果没有online，才会显示recently
        if (!itemBean.isOnline()) {
            holder.getImageView(R.id.iv_user_online_recent).setVisibility(itemBean.isRecently_active() ? View.VISIBLE : View.GONE);
            holder.getTextView(R.id.tv_wlm_txt).setVisibility(View.GONE);
        } else {
            holder.getImageView(R.id.iv_user_online_recent).setVisibility(View.GONE);
            // tv_wlm_txt shows only for an online user flagged unlocked_waiting, and every other
            // case hides it.
            if (itemBean.isUnlocked_waiting()) {
                holder.getTextView(R.id.tv_wlm_txt).setVisibility(View.VISIBLE);
            } else {
                holder.getTextView(R.id.tv_wlm_txt).setVisibility(View.GONE);
            }
        }

        // A new flow layout manager and tag adapter are made on every bind, so a reused holder
        // never keeps the previous user's tags. Each line holds at most three tags.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        flowLayoutManager.maxItemsPerLine(3);
        holder.getRecyclerView(R.id.rv_wlm_tags).setNestedScrollingEnabled(false);
        holder.getRecyclerView(R.id.rv_wlm_tags).setLayoutManager(flowLayoutManager);
        NRMatchloveStatus adapter = new NRMatchloveStatus(mContext, itemBean.getId(), itemBean.getGender());
        holder.getRecyclerView(R.id.rv_wlm_tags).setAdapter(adapter);
        if (itemBean.getMyfeatures() != null && itemBean.getMyfeatures().size() > 0) {
            holder.getRecyclerView(R.id.rv_wlm_tags).setVisibility(View.VISIBLE);

            for (int i = 0; i < itemBean.getMyfeatures().size(); i++) {
                // Features whose name is among the current user's own tag names are inserted at
                // index 0, and the rest are appended in order. Example: with features A, B, C and
                // only C shared, the list becomes C, A, B. Several shared tags end up in reverse
                // of their original order.
                if (AppSettings.getInstance().getMyTagNames().contains(itemBean.getMyfeatures().get(i).getName())) {
                    adapter.insertItem(itemBean.getMyfeatures().get(i), 0);
                } else {
                    adapter.add(itemBean.getMyfeatures().get(i));
                }
            }

        } else {
            holder.getRecyclerView(R.id.rv_wlm_tags).setVisibility(View.GONE);
        }
        ImageButton button = holder.getImageButton(R.id.iv_wlm_like_btn);
        // A tap sets the global likeStateChanged flag and swaps in the pressed drawable. It
        // disables the button until the request settles, so a second tap cannot post again
        // meanwhile.
        button.setOnClickListener(view -> {
            AppConfig.likeStateChanged = true;
            button.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.picture_sidebar_capture));
            button.setEnabled(false);
            // Clearing lastUserId here means a match opens the matched screen unless this same
            // user's detail page is opened before the response arrives.
            lastUserId = "";
            // Posts id and source=wlm to the followings endpoint. Errors and failures restore the
            // default drawable, re-enable the button and show a toast.
            HttpHelper.post("v1/followings", new QLEMore<JSONObject>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (button != null) {
                        button.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.capture_store_name));
                        button.setEnabled(true);
                    }
                    ToastUtil.showToast(e.toString());
                }

                @Override
                protected void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    if (button != null) {
                        button.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.capture_store_name));
                        button.setEnabled(true);
                    }
                    ToastUtil.showToast(msg);
                }

                @Override
                protected void onSuccess(JSONObject data, String msg) {
                    super.onSuccess(data, msg);
                    // Each response flag is read on its own, so one reply can post a notification
                    // event, a location-check event and run the match handling. fastjson's
                    // getBooleanValue treats a missing key as false.
                    if (data.getBooleanValue("notification")) {
                        EventBus.getDefault().post(new NotificationEvent(2));
                    }
                    if (data.getBooleanValue("location_check")) {
                        EventBus.getDefault().post(new LocationCheckEvent());
                    }

                    if (data.getBooleanValue("matched")) {
                        // 喜欢自己，匹配成功
                        if (!lastUserId.equals(itemBean.getId())) {
                            ARouter.getInstance().build("/match/matched_activity").withString("uid", itemBean.getId()).withString("avatar", AppSettings.getInstance().getAvatar()).withString("target_avatar", itemBean.getAvatar().getUrl()).navigation();
                        }
                        // The row is removed by its current index, and unlockCount drops by
                        // one. LikeCountEvent is posted here with -1, whereas convertHeader posts
                        // unlockCount itself.
                        remove(getData().indexOf(itemBean));
                        unlockCount--;
                        EventBus.getDefault().post(new UserMatchedEvent(itemBean.getId()));
                        EventBus.getDefault().post(new LikeCountEvent(-1));
                        // Records a like_back analytics event with the liked user's gender,
                        // nickname and id.
                        EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(), "like_back", "passive_user_gender", itemBean.getGender(), "passive_user_nickname", itemBean.getNick_name(), "passive_user_id", itemBean.getId());
                    } else if (button != null) {
                        button.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.capture_store_name));
                        button.setEnabled(true);
                    }
                }
            }, "id", itemBean.getId(), "source", "wlm");
        });

    }

    /**
     * Existing footers are removed first, so only the loading layout remains. clearFooter takes it
     * away again.
     */
    public void showLoadingFooter(RecyclerView recyclerView) {
        removeAllFooterView();
        addFooterView(getItemView(R.layout.to_overlay_loader, recyclerView));
    }

    public void clearFooter() {
        removeAllFooterView();
    }

    /**
     * Writes the shared static count, which affects every instance. Nothing is redrawn here, so
     * the header and footer show the new value on their next bind.
     */
    public void setUnlockCount(int count) {
        unlockCount = count;
    }

}
