/*
 * Shows the signed-in user's own profile card and premium status, and sells one-time boosts from
 * it. onViewCreated binds every view, registers with EventBus and wires the click handlers. Each
 * onResume then fires two independent requests: v1/me fills name, age, address, tag counts and
 * avatar, and v1/privileges fills the benefit counters and the VIP block. The four boost buttons
 * open a payment dialog whose paid callback reloads privileges. A non-VIP user with stored bonus
 * premium time gets a per-second countdown; countdownDisposable holds it, and it is replaced on
 * each reload and disposed in onDestroy.
 */
package com.norrero.moon.me;

import core.AppConfig;
import core.AppSettings;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import callback.DialogClickCallback;
import callback.DialogPayCallback;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.main.SFChangedActivity;
import com.galrafen.you.libs.bean.KEJDescriptionScaleBean;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.PTWSendingLayoutFragment;
import com.galrafen.you.libs.bean.PrivilegesBean;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.PQJChild;
import com.galrafen.you.libs.widget.image.AvatarImageView;

import event.CheckWlmEvent;
import event.SwipeLeftEvent;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.event.HAnticipateAlert;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import event.RechargeEvent;

import event.RefreshMeEvent;

import io.reactivex.rxjava3.core.Observable;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;


import app.util2.CountryFlagUtil;
import app.util2.CurrencyUtils;
import app.util2.ImageLoader;
import app.util2.ImageToast;
import app.util2.JsonParser;
import app.util2.MmkvStorage;
import app.util2.PrefsProxy;
import app.util2.ScreenUtils;
import app.util2.TimeFormat;
import app.util2.ToastUtil;

/**
 * The view fields stay null until onViewCreated looks them up, so the request callbacks and
 * initView depend on that method having run first.
 */
public class MeFragment extends PTWSendingLayoutFragment {
    AvatarImageView avatarView;
    TextView addressText;
    TextView nameText;
    TextView ageText;
    TextView myTagCountText;
    TextView favTagCountText;
    /**
     * Last successfully parsed v1/me response; null until the first success and replaced on every
     * later one.
     */
    KEJDescriptionScaleBean profile;
    ImageView profileBgImage;
    LinearLayout settingsLayout;
    LinearLayout helpLayout;
    LinearLayout editLayout;
    LinearLayout privateLayout;
    LinearLayout photoLayout;
    LinearLayout videoLayout;
    RelativeLayout vipLayout;
    ImageView vipBgImage;
    TextView premiumRightText;
    TextView vipDayTitleText;
    TextView vipTagText;
    TextView subscribedText;
    View topSpaceView;
    TextView wlmCountText;
    TextView flashChatText;
    ImageView flashChatButton;
    ImageView wmlButton;
    TextView privatePhotoText;
    ImageView privatePhotoButton;
    TextView privateVideoText;
    ImageView privateVideoButton;
    ImageView vipBadgeImage;
    /**
     * At most one countdown runs at a time: every start disposes the previous subscription, and so
     * do a VIP result and onDestroy.
     */
    private Disposable countdownDisposable;

    /**
     * Uses the fragment's current activity and reloads privileges once payment succeeds, so the
     * counters reflect the purchase.
     */
    private void showPaymentDialog(int productType, String purchaseUrl) {
        showPaymentDialog(getActivity(), productType, purchaseUrl, () -> refreshPrivileges());
    }

    /** Also the profile screen's (ProfileActivity) buy buttons. */
    static void showPaymentDialog(Activity activity, int productType, String purchaseUrl, DialogPayCallback onPaid) {
        OneTimePaymentDialog dialog = new OneTimePaymentDialog(activity, purchaseUrl, productType, "");
        dialog.show();
        dialog.setDialogPayCallBack(onPaid);
        // The dialog's two text buttons open the privacy and terms pages in the in-app web screen.
        dialog.setDialogClickCallBack(new DialogClickCallback() {
            @Override
            public void onLeftBack() {
                // The privacy URL comes from the MMKV key "privacy_url", falling back to the
                // bundled url_pravicy string when the key is absent.
                ARouter.getInstance()
                        .build("/main/web_activity")
                        .withString("url", MmkvStorage.getInstance().getStringOrDefault("privacy_url", activity.getString(R.string.url_pravicy)))
                        .navigation();
            }

            @Override
            public void onRightBack() {
                // Same lookup for the terms page: MMKV key "terms_url", falling back to
                // url_agreement.
                ARouter.getInstance()
                        .build("/main/web_activity")
                        .withString("url", MmkvStorage.getInstance().getStringOrDefault("terms_url", activity.getString(R.string.url_agreement)))
                        .navigation();
            }
        });
    }
    
    /**
     * Static and ignores the clicked view. Sets the global AppConfig.boostClicked flag, reports a
     * "boost" event, then opens the premium screen.
     */
    private static void onBoostClick(View view) {
        AppConfig.boostClicked =true;
        // The trailing arguments are key/value pairs: the event name and the current
        // epoch-millisecond timestamp. The plain QLEMore callback ignores the reply.
        HttpHelper.post("v1/events", new QLEMore(), "event_name", "boost", "ts", Long.valueOf(System.currentTimeMillis()));
        ARouter.getInstance().build("/me/premium_activity").navigation();
    }
    
    @Override
    protected int getContentView() {
        return R.layout.qdo_data_facebook;
    }
    
    
    /**
     * Grows the spacer to the status-bar height so the header sits below the system bar. The cast
     * assumes topSpaceView's parent is a RelativeLayout; under any other parent it throws
     * ClassCastException. The cached avatar is shown at once, before v1/me replaces it with the
     * first cover.
     */
    private void initView() {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) topSpaceView.getLayoutParams();
        imageParams.height = ScreenUtils.getStatusBarHeight();
        topSpaceView.setLayoutParams(imageParams);
    
        // Sends the same "boost" event as onBoostClick, here each time the view is built rather
        // than on a click.
        HttpHelper.post("v1/events", new QLEMore(), "event_name", "boost", "ts", Long.valueOf(System.currentTimeMillis()));
        ImageLoader.loadImage(avatarView, AppSettings.getInstance().getAvatar());
    }
    
    /**
     * Base-class hook; its only work here is reporting a "wlm" event with the current timestamp.
     */
    @Override
    protected void loadData() {
        HttpHelper.post("v1/events", new QLEMore(), "event_name", "wlm", "ts", Long.valueOf(System.currentTimeMillis()));
    }
    
    @Override
    public void onDestroy() {
        // Disposing first stops countdown ticks from writing to views after destruction.
        // Unregistering pairs with the guarded register in onViewCreated.
        super.onDestroy();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public void onResume() {
        // Both requests run on every resume, so returning from the edit or payment screens shows
        // fresh data. Neither depends on the other finishing.
        super.onResume();
        loadProfile();
        loadPrivileges();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the guard matters when the
        // view is recreated while this instance stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // All lookups must finish before the listeners below and initView use these fields.
        profileBgImage = view.findViewById(R.id.iv_me_profile_bg);
        topSpaceView = view.findViewById(R.id.view);
        avatarView = view.findViewById(R.id.iv_myprofile_avatar);
        addressText = view.findViewById(R.id.tv_me_address);
        nameText = view.findViewById(R.id.tv_me_name);
        ageText = view.findViewById(R.id.tv_me_age);
        myTagCountText = view.findViewById(R.id.tv_me_mtagnum);
        favTagCountText = view.findViewById(R.id.tv_me_fav_tagnum);
        vipLayout = view.findViewById(R.id.rl_vip_layout);
        vipBgImage = view.findViewById(R.id.iv_vip_bg);
        premiumRightText = view.findViewById(R.id.tv_premium_right);
        vipDayTitleText = view.findViewById(R.id.tv_vip_day_title);
        vipTagText = view.findViewById(R.id.tv_vip_tag);
        subscribedText = view.findViewById(R.id.tv_subscribed);
        wlmCountText = view.findViewById(R.id.tv_me_wlm_count);
        flashChatText = view.findViewById(R.id.tv_me_flash_chat);
        flashChatButton = view.findViewById(R.id.iv_me_btn_flash_chat);
        privatePhotoText = view.findViewById(R.id.tv_me_private_photo);
        privatePhotoButton = view.findViewById(R.id.iv_me_btn_private_photo);
        privateVideoText = view.findViewById(R.id.tv_me_private_video);
        privateVideoButton = view.findViewById(R.id.iv_me_btn_private_video);
        vipBadgeImage = view.findViewById(R.id.iv_myprofile_vip);
        wmlButton = view.findViewById(R.id.iv_me_btn_wml);
        settingsLayout = view.findViewById(R.id.ll_meprofile_settings);
        helpLayout = view.findViewById(R.id.ll_meprofile_help);
        editLayout = view.findViewById(R.id.ll_meprofile_edit);
        privateLayout = view.findViewById(R.id.ll_meprofile_private);
        photoLayout = view.findViewById(R.id.ll_me_photo);
        videoLayout = view.findViewById(R.id.ll_me_video);

        // Hides all three private-content rows together.
        if (AppSettings.getInstance().shouldHidePrivateContent()) {
            privateLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.GONE);
        }
        settingsLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/me/settings_activity").navigation();
            }
        });

        helpLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PQJChild.showCopyUidDialog(getActivity(), true);
            }
        });

        editLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/me/editdata_activity").navigation();
            }
        });

        avatarView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/me/editdata_activity").navigation();
            }
        });

        privateLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/me/private_photo_activity")
                        .withBoolean("comeFromMeProfile", true).navigation();
            }
        });
        // Only channel Aa loads this cropped drawable into the VIP background, passing the
        // bodyOpen dimension twice and then two zeros. Other channels keep the layout's own
        // background.
        if (ScreenUtils.isChannelAa()){
            ImageLoader.loadCroppedResource(vipBgImage, R.drawable.stats_receiver_cache, getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.bodyOpen), getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.bodyOpen),0,0);
        }
        // The four purchase buttons map to product types: private photo 1, private video 2, flash
        // chat 3, wml 4. All four use the same "boost/select_product" path.
        vipLayout.setOnClickListener(view12 -> onBoostClick(view12));

        privatePhotoButton.setOnClickListener(view13 ->onPrivatePhotoClick(view13));

        privateVideoButton.setOnClickListener(view14 -> onPrivateVideoClick(view14));

        wmlButton.setOnClickListener( view15 -> onWmlClick(view15));

        flashChatButton.setOnClickListener(view16 -> onFlashChatClick(view16));

        // Runs last because it reads topSpaceView and avatarView, which are only assigned above.
        initView();

    }
    
    
    
    private void loadProfile() {
        
        // Sends my_profile=1 as a query pair. A failure shows the throwable's text in an
        // ImageToast, passing 2 as its last argument.
        HttpHelper.get("v1/me", new QLEMore<JSONObject>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        new ImageToast(getContext(), t.toString(), 2).show();
                    }
                    
                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onSuccess(JSONObject response, String msg) {
                        super.onSuccess(response, msg);
                        // The parsed bean drives the views below, and the raw JSON is also handed
                        // to AppSettings.saveProfile.
                        profile = JsonParser.parseObject(response, KEJDescriptionScaleBean.class);
                        AppSettings.getInstance().saveProfile(response);
                        // The avatar is only reloaded while the activity is alive. The first cover
                        // URL is both shown and posted on EventBus for other subscribers.
                        if (ScreenUtils.isActivityAlive(getActivity())) {
                           
                            if (profile.getCovers() != null && profile.getCovers().size() > 0) {
                                ImageLoader.loadImage(avatarView, profile.getCovers().get(0).getUrl());
                                EventBus.getDefault().post(new HAnticipateAlert(profile.getCovers().get(0).getUrl()));
                            }
                        }
                        
                        // The trailing comma makes the name and age fields read together, for
                        // example "Anna," followed by "25".
                        nameText.setText(profile.getNick_name() + ",");
                        ageText.setText(profile.getAge());
                        
                        // A non-empty address gets a country flag prefix. When it is empty,
                        // channel Bb collapses the row, while other channels keep it visible but
                        // blank so the layout does not shift.
                        if (!profile.getAddress().isEmpty()) {
                            addressText.setVisibility(View.VISIBLE);
                            addressText.setText(CountryFlagUtil.addressWithFlag(getContext(), profile.getAddress()));
                        } else {
                            if (ScreenUtils.isChannelBb()) {
                                addressText.setVisibility(View.GONE);
                            } else {
                                addressText.setVisibility(View.VISIBLE);
                            }
                            addressText.setText("");
                        }
                        // A null list counts as 0; otherwise the count is the list size, so three
                        // features show "3".
                        if (profile.getMyfeatures() != null) {
                            myTagCountText.setText(profile.getMyfeatures().size() + "");
                        } else {
                            myTagCountText.setText("0");
                            
                        }
                        
                        if (profile.getFavfeatures() != null) {
                            favTagCountText.setText(profile.getFavfeatures().size() + "");
                        } else {
                            favTagCountText.setText("0");
                            
                        }
                        // The chat user cache is refreshed with id, nickname and the first cover
                        // as portrait, or a null portrait when there are no covers.
                        Uri portraitUri = null;
                        if (profile.getCovers() != null && profile.getCovers().size() > 0) {
                            portraitUri = Uri.parse(profile.getCovers().get(0).getUrl());
                        }
                        UserInfo userInfo = new UserInfo(profile.getId(), profile.getNick_name(), portraitUri);
                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
                    }
                },
                "my_profile", "1");
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshMeFragment(RefreshMeEvent event) {
    }

    /**
     * Serves as the paid callback of showPaymentDialog, so a completed purchase refetches the
     * counters.
     */
    private void refreshPrivileges() {
        loadPrivileges();
    }
    
    
    private void onPrivatePhotoClick(View view) {
        showPaymentDialog(1, "boost/select_product");
    }
    
    private void onPrivateVideoClick(View view) {
        showPaymentDialog(2, "boost/select_product");
    }
    
    private void onWmlClick(View view) {
        showPaymentDialog(4, "boost/select_product");
    }
    
    private void onFlashChatClick(View view) {
        showPaymentDialog(3, "boost/select_product");
    }
    
    /**
     * Fills the VIP block and the counters from v1/privileges. For example, privileges_count 5
     * shows "Enjoy 5 premium benefits". Errors only show the throwable's text in a toast.
     */
    private void loadPrivileges() {
        HttpHelper.get("v1/privileges", new QLEMore<JSONObject>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.showToast(t.toString());
                    }
                    
                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onSuccess(JSONObject response, String msg) {
                        super.onSuccess(response, msg);
                        PrivilegesBean privileges = JsonParser.parseObject(response, PrivilegesBean.class);
                        vipDayTitleText.setText("Enjoy " + privileges.getPrivileges_count() + " premium benefits");
                        
                        // Channel Bb labels these counters "Private"; every other channel uses
                        // "Secret".
                        if (ScreenUtils.isChannelBb()) {
                            privatePhotoText.setText(privileges.getUnlock_photo_count() + " Private photo");
                            privateVideoText.setText(privileges.getUnlock_video_count() + " Private video");
                        } else {
                            privatePhotoText.setText(privileges.getUnlock_photo_count() + " Secret photo");
                            privateVideoText.setText(privileges.getUnlock_video_count() + " Secret video");
                        }
                        
                        // The counts are copied into static fields of SFChangedActivity, shared
                        // across the process and overwritten on each successful load.
                        SFChangedActivity.likeCount = privileges.getLike_count();
                        SFChangedActivity.matchCount = privileges.getMatch_count();
                        SFChangedActivity.flashChatCount = privileges.getFlash_chat_count();
                        SFChangedActivity.unlockWlmCount = privileges.getUnlock_wlm_count();
                        flashChatText.setText(privileges.getFlash_chat_count() + " Flash talk");
                        wlmCountText.setText(privileges.getUnlock_wlm_count() + " New likes");
                        // A running bonus countdown is disposed so a later tick cannot overwrite
                        // "Detail". The subscription name is only set when non-empty; otherwise
                        // the label keeps whatever text it already had.
                        if (privileges.isVip()) {
                            if (countdownDisposable != null) {
                                countdownDisposable.dispose();
                            }
                            vipTagText.setText("Detail");
                            vipBadgeImage.setVisibility(View.VISIBLE);
                            subscribedText.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(privileges.getCurrent_subscription())) {
                                subscribedText.setText(CurrencyUtils.getSubscriptionName(privileges.getCurrent_subscription()) + " subscribed");
                            }
                            premiumRightText.setVisibility(View.GONE);
                            
                        } else {
                            // premium_time is read as epoch milliseconds and compared with the
                            // clock. The default 0 is always in the past, so a missing value means
                            // no bonus.
                            long vipAddFreeTime = PrefsProxy.getStore().getLong("premium_time", 0L);
                            if (vipAddFreeTime > System.currentTimeMillis()) {
                                premiumRightText.setVisibility(View.VISIBLE);
                                // Integer division truncates: a value 90,500 ms ahead gives 90
                                // seconds.
                                int remainSeconds = (int) ((vipAddFreeTime - System.currentTimeMillis()) / 1000);
                                if (countdownDisposable != null) {
                                    countdownDisposable.dispose();
                                }
                                // Ticks once per second until the bonus premium time runs out
                                countdownDisposable = Observable
                                        .intervalRange(0L, remainSeconds, 0L, 1L, TimeUnit.SECONDS)
                                        .onTerminateDetach()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnNext(new Consumer<Long>
                                                () {
                                            @SuppressLint("SetTextI18n")
                                            @Override
                                            public void accept(Long aLong) throws Throwable {
                                                // Shows remainSeconds - aLong - 1, so 90 seconds
                                                // displays 89 on the first tick and 0 on the last.
                                                // getResources() needs the fragment attached, which
                                                // the disposal in onDestroy preserves.
                                                if (vipTagText != null) {
                                                    vipTagText.setText(getResources().getString(io.rong.imkit.R.string.bonus_ends_in) + " " + TimeFormat.formatHmsOptionalHours(Long.valueOf(String.valueOf(remainSeconds - aLong - 1))));
                                                }
                                            }
                                        })
                                        .doOnComplete(new Action
                                                () {
                                            @Override
                                            public void run() throws Exception {
                                                // On completion the tag reverts to the get_premium
                                                // string resource and the bonus label is hidden.
                                                if (vipTagText != null) {
                                                    vipTagText.setText(io.rong.imkit.R.string.get_premium);
                                                }
                                                if (premiumRightText != null) {
                                                    premiumRightText.setVisibility(View.GONE);
                                                }
                                            }
                                        }).subscribe();
                            } else {
                                // No VIP and no active bonus: the badge keeps its space
                                // (INVISIBLE) while the subscribed line is removed.
                                vipBadgeImage.setVisibility(View.INVISIBLE);
                                vipTagText.setText("Get Premium");
                                subscribedText.setVisibility(View.GONE);
                                
                            }
                            
                            
                        }
                        
                    }
                }
        );
    }
    
    /**
     * Without a threadMode, EventBus uses POSTING, so this runs on whichever thread posts the
     * event.
     */
    @Subscribe()
    public void swipeLeftEvent(SwipeLeftEvent event) {

    }
    
    /**
     * Also uses the default POSTING delivery on the posting thread.
     */
    @Subscribe()
    public void notifyCheckWlmEvent(CheckWlmEvent event) {
    
    }
    
    /**
     * Delivered on the main thread, like freshMeFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRechargeEvent(RechargeEvent event) {
    
    }
    
}
