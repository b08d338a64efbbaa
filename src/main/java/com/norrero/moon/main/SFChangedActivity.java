/*
 * Hosts the four-page main screen and sets up the session services around it. onCreate injects the
 * route extras and builds the pager and tabs. It then starts a 15-second stats poll, the IM
 * connection with FCM token upload, an update check, a location upload and a billing query whose
 * unacknowledged purchases are posted as orders. EventBus events drive tab switches, popups,
 * permission prompts and logout, and each popup type passes a 7-second throttle that chooses
 * between showing and updating. onTabClick keeps the tab highlights and the pager page in step,
 * and onDestroy releases the timer, listeners and observers registered along the way.
 */
package com.norrero.moon.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norrero.moon.main.model.FBSingle;
import com.norrero.moon.me.WhoLikesMeFragment;
import com.norrero.moon.me.MeFragment;
import event.KOriginal;
import event.QRInterceptor;
import com.norrero.moon.me.model.VVORoundMediumBean;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.galrafen.you.libs.base.IBYErrorActivity;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.bean.DGNewrelicSuperBean;
import com.galrafen.you.libs.bean.PrivilegesBean;
import com.galrafen.you.libs.dialog.RatingFeedbackDialog;
import com.galrafen.you.libs.dialog.ReviewFeedbackDialog;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.http.api.ResponseObserver;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.DialogClickBack;
import com.galrafen.you.libs.widget.HModity;
import com.galrafen.you.libs.widget.PromotionPopup;
import com.galrafen.you.libs.widget.PQJChild;
import com.galrafen.you.libs.widget.FloatingNotice;
import com.galrafen.you.libs.widget.MatchedPopup;
import com.galrafen.you.libs.widget.StatusPopup;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;
import com.galrafen.you.libs.widget.tab.MSuccessView;

import core.AppConfig;
import ad.AppState;
import core.AppSettings;
import org.greenrobot.eventbus.EventBus;

import event.ContactInfoEvent;
import event.LoginExpiredEvent;
import event.PremiumDialogEvent;
import event.WlmClickEvent;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;

import com.google.android.play.core.install.InstallStateUpdatedListener;

import event.ApiRemindEvent;
import event.AttachTimerEvent;
import event.NotificationEvent;
import event.LocationCheckEvent;
import event.PrivateMessageEvent;
import event.PromotionEvent;
import gd.PromptEvent;
import event.RefreshEvent;
import event.RewardEvent;
import event.SystemMessageEvent;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.rxjava3.disposables.Disposable;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.event.HAnticipateAlert;
import io.rong.imkit.event.THICodec;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.UserInfo;

import app.util2.ClickThrottle;
import app.util2.EventTracker;
import app.util2.ImageLoader;
import app.util2.ImageToast;
import app.util2.JsonParser;
import app.util2.NotificationChecker;
import app.util2.PrefsProxy;
import app.util2.ReviewHelper;
import app.util2.ScreenUtils;
import app.util2.TaskExecutor;

import app.chat.panel.MatchFragment;
import app.conversation.ConversationListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGView;

import adapter.MainPagerAdapter;

import io.reactivex.rxjava3.core.Observer;

import event.BoostUseEvent;
import event.MatchCountEvent;
import event.UnreadRefreshEvent;

import event.BoostEndEvent;

import com.tbruyelle.rxpermissions3.RxPermissions;

import billing.PurchaseManager;

/**
 * Registered with ARouter under this path. When onCreate calls ARouter inject, the generated
 * injector fills the uid and type fields from the launching intent.
 */
@Route(path = "/main/main_activity")
public class SFChangedActivity extends IBYErrorActivity implements MSuccessView.OnTabClickListener {

    /**
     * Target id from the uid extra. connectRongIm uses it to open a private conversation and
     * filter incoming messages, and clears it to an empty string once the launch routing has run.
     */
    @Autowired(name = "uid")
    String autowiredUid;

    /**
     * Allowance counts that fetchPrivileges overwrites on every onResume. They are static, so they
     * keep the last fetched values process-wide and read 0 until the first response arrives.
     */
    public static int likeCount = 0;
    public static int matchCount = 0;
    public static int flashChatCount = 0;
    public static int unlockWlmCount = 0;

    /**
     * Launch type from the type extra. In initViews an empty value selects the match tab and "wlm"
     * the Me tab. Any other non-empty value makes connectRongIm open the uid's conversation after
     * connecting. onNewIntent overwrites it.
     */
    @Autowired(name = "type")
    String launchType;

    private FusedLocationProviderClient locationClient;
    private PAGView boostView;
    private MSuccessView matchTab;
    private MSuccessView msgTab;
    private MSuccessView meTab;
    private MSuccessView myProfileTab;
    private RelativeLayout avatarLayout;
    private ViewStub matchCountStub;
    /**
     * Subscription of the latest notification-stats request, set through onSubscribeOuter and
     * disposed in onDestroy; each refresh replaces the previous one.
     */
    Disposable disposable;
    private TextView devTagView;

    /**
     * Creates a new Timer that runs the stats refresh at once and then every refreshIntervalMs, on
     * the Timer's own thread rather than the UI thread. It overwrites pollTimer without cancelling
     * an existing one, so SZAttachTimer calls it only when pollTimer is null.
     */
    private void startPolling() {
        this.pollTimer = new Timer();

        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                SFChangedActivity.this.refreshNotificationStats();
                // AppConfig.timerTick is global state bumped on every run. The QRInterceptor event
                // therefore fires only on even tick values while the pager shows page 1, roughly
                // every 30 seconds. Example: with page 1 current, ticks 4 and 6 post and tick 5
                // does not.
                if (AppConfig.timerTick % 2 == 0 && SFChangedActivity.this.tabPager.getCurrentItem() == 1) {
                    EventBus.getDefault().post(new QRInterceptor());
                }
                AppConfig.timerTick++;
            }
        };
        this.pollTask = timerTaskObj;
        this.pollTimer.schedule(timerTaskObj, 0, refreshIntervalMs);
    }

    private Timer pollTimer;
    private TimerTask pollTask;

    /**
     * Poll period in milliseconds: 15000 ms is 15 seconds between stats refreshes, with no initial
     * delay.
     */
    private final long refreshIntervalMs = 15000;

    /**
     * Location update callback, created once in startLocationUpdates and removed from the client
     * in onDestroy. Because it is held weakly, the get() checks skip registration and removal once
     * the referent is gone.
     */
    private WeakReference<LocationCallback> locationCallbackRef;

    /**
     * Requests coarse and fine location together. RxPermissions emits a single true only when
     * every requested permission is granted; location upload then starts, otherwise the app
     * settings screen opens.
     */
    private void requestLocationPermission() {
        new RxPermissions(this)
                .request("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @SuppressLint("SuspiciousIndentation")
                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            SFChangedActivity.this.startLocationUpdates();
                        } else {
                            ScreenUtils.openAppSettings(getActivity());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Gets the current FCM token and posts it with the notifications-enabled state as
     * allow_notify. A failed task or a null token posts nothing. It runs during connectRongIm and
     * again after POST_NOTIFICATIONS is granted, so the server receives the new allow_notify
     * value.
     */
    private void uploadFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            public void onComplete(Task<String> task) {


                if (!task.isSuccessful()) {
                    return;
                }
                if (task.getResult() != null) {

                    String str = task.getResult();

                    HttpHelper.post("v1/fcm_token", new QLEMore<JSONObject>() {
                        @SuppressLint("SetTextI18n")
                        protected void onSuccess(JSONObject data, String msg) {
                            super.onSuccess(data, msg);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                        }
                    }, "token", str, "allow_notify", NotificationChecker.areNotificationsEnabled(getApplicationContext()));
                }
            }
        });
    }

    /**
     * The first call, or any call more than 7 seconds after the previous one, shows a new
     * promotion popup; calls in between update the popup already shown. Each of the four popup
     * helpers has its own throttle timestamp, so a promotion never suppresses a matched popup.
     */
    private void showPromotionDialog(String line1, String line2, String link, String btnText, String imgUrl) {
        if (! isLrjThrottled()) {
            PromotionPopup.show(this, line1, line2, link, btnText, imgUrl);
        } else {
            PromotionPopup.update(this, line1, line2, link, btnText, imgUrl);
        }
    }

    private AppUpdateManager appUpdateManager;

    /**
     * Creates the update manager and registers installListener only once, so repeated calls add no
     * listeners. It then queries update info. An available update starts a flexible flow, and a
     * developer-triggered update in progress is resumed as an immediate flow. An install that has
     * finished downloading gets the restart snackbar. Both flows pass request code 0.
     */
    private void checkAppUpdate() {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.registerListener(installListener);
        }
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    try {
                        // Rechecked inside the callback because the update info arrives
                        // asynchronously, possibly after the activity is destroyed.
                        if (appUpdateManager != null && !isDestroyed()) {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, getActivity(), 0);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        if (appUpdateManager != null && !isDestroyed()) {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, getActivity(), 0);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }

                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar();
                }
            }
        });
    }


    /**
     * Requests an IM token and connects with it. Success, database-opened and error all start the
     * unread observer, so the message badge works even when the connection fails. uploadFcmToken
     * runs right after the token request is issued and does not wait for its result.
     */
    private void connectRongIm() {
        HttpHelper.get("v1/imtoken", new QLEMore<JSONObject>() {
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                RongIM.connect(data.getString("token"), new RongIMClient.ConnectCallback() {
                    public void onSuccess(String userId) {
                        SFChangedActivity.this.observeUnreadCount();
                        // Read receipts are enabled for private conversations only.
                        RongConfigCenter.conversationConfig().setSupportReadReceiptConversationType(new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE});
                        // With a launch uid, a message listener is registered that reacts only to
                        // messages whose UId equals that uid. A private message opens its
                        // conversation. A system message with extra JSON switches to tab 2 for
                        // type wlm or tab 0 for type matched. The listener is kept in
                        // receiveListener so onDestroy can remove it.
                        if (!TextUtils.isEmpty(SFChangedActivity.this.autowiredUid)) {
                            RongIMClient.getInstance().addOnReceiveMessageListener(SFChangedActivity.this.receiveListener = new OnReceiveMessageWrapperListener() {
                                public void onReceivedMessage(Message message, ReceivedProfile profile) {
                                    if (message != null && message.getUId() != null && message.getUId().equals(SFChangedActivity.this.autowiredUid)) {
                                        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                            // Routing is posted to the UI thread and skipped once
                                            // the activity is finishing or destroyed.
                                            if (!SFChangedActivity.this.getActivity().isDestroyed() && !SFChangedActivity.this.getActivity().isFinishing()) {
                                                com.luck.picture.lib.thread.PictureThreadUtils.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        RouteUtils.routeToConversationActivity(SFChangedActivity.this.getActivity(), Conversation.ConversationType.PRIVATE, message.getTargetId());
                                                    }
                                                });
                                            }
                                        } else if (message.getConversationType() == Conversation.ConversationType.SYSTEM && message.getContent() != null && message.getContent().getExtra() != null) {
                                            final DGNewrelicSuperBean bean = (DGNewrelicSuperBean) new Gson().fromJson(message.getContent().getExtra(), DGNewrelicSuperBean.class);
                                            if (!SFChangedActivity.this.getActivity().isDestroyed() && !SFChangedActivity.this.getActivity().isFinishing()) {
                                                com.luck.picture.lib.thread.PictureThreadUtils.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        if (bean.getType().equals("wlm")) {
                                                            SFChangedActivity.this.selectTab(2);
                                                        } else if (bean.getType().equals("matched")) {
                                                            SFChangedActivity.this.selectTab(0);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            });


                            // A non-empty type other than wlm selects tab 1 and opens the uid's
                            // conversation. Both fields are then cleared, so this launch routing
                            // happens only once.
                            if (!"wlm".equals(SFChangedActivity.this.launchType) && !TextUtils.isEmpty(SFChangedActivity.this.launchType)) {
                                com.luck.picture.lib.thread.PictureThreadUtils.runOnUiThread(new Runnable() {
                                    public void run() {
                                        SFChangedActivity.this.selectTab(1);
                                        RouteUtils.routeToConversationActivity(SFChangedActivity.this.getActivity(), Conversation.ConversationType.PRIVATE, SFChangedActivity.this.autowiredUid);
                                        SFChangedActivity.this.launchType = "";
                                        SFChangedActivity.this.autowiredUid = "";
                                    }
                                });
                                return;
                            }
                            return;
                        }
                        return;
                    }

                    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                        SFChangedActivity.this.observeUnreadCount();
                    }

                    public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                        SFChangedActivity.this.observeUnreadCount();
                    }
                });
            }
        });
        uploadFcmToken();
    }

    /**
     * Shows the flash-chat floating notice, or updates the visible one when the previous call was
     * within 7 seconds, using a timestamp shared with no other popup.
     */
    private void showFlashChatBanner(boolean isPremium, String line1, String line2, String imgUrl, String btnText) {
        if (! isRcThrottled()) {
            FloatingNotice.showNotice(this, isPremium, line1, line2, imgUrl, btnText);
        } else {
            FloatingNotice.updateNotice(this, isPremium, line1, line2, imgUrl, btnText);
        }
    }

    /**
     * Time of the last back press that only showed the toast; reset to 0 when the app exits. See
     * onBackPressed.
     */
    private long lastBackPressTime = 0;
    /**
     * Wlm unread count from the last stats response. Tapping the Me tab posts UnreadRefreshEvent
     * only when it is above 0.
     */
    private int wlmUnreadCount = 0;
    /**
     * Notification-permission dialog. It is assigned and never cleared here, so the dialog is
     * created at most once per activity instance.
     */
    private AlertDialog noticeDialog;

    /**
     * While waitForBilling is true, the query waits until PurchaseManager reports the billing
     * client ready; after the first subscription result it runs at once.
     */
    private void queryPurchasesWhenReady() {
        if (waitForBilling) {
            PurchaseManager.getInstance().whenReady(this, () -> {
                queryPurchases();
            });
        } else {
            queryPurchases();
        }
    }

    /**
     * True until the first subscription query result arrives. onResume reloads purchases only when
     * it is false, so the first resume after onCreate doesn't start a second query.
     */
    private boolean waitForBilling = true;
    /**
     * Completes the install as soon as a flexible update reports DOWNLOADED, which restarts the
     * app. The snackbar offers the same step when a later check finds the download already
     * finished.
     */
    private InstallStateUpdatedListener installListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
            }
        }
    };

    // The throttle checks return true when called again within 7 seconds of the previous call.
    public static synchronized boolean isRcThrottled() {
        // The method is static synchronized, so reading and moving the timestamp is one step
        // across threads. lastRcTime starts at 0, so the first call sees a huge gap and returns
        // false. Calls at t, t+5 s and t+14 s return false, true, false. Throttled calls move the
        // timestamp too, so calls every 5 seconds stay throttled indefinitely.
        long now = System.currentTimeMillis();
        boolean throttled = (now - lastRcTime) <= 7000;
        lastRcTime = now;
        return throttled;
    }

    /**
     * Timestamp of the last flash-chat notice call. The three timestamps below serve StatusPopup,
     * MatchedPopup and PromotionPopup in that order.
     */
    private static long lastRcTime = 0;

    /**
     * Same 7-second rule, for the StatusPopup shown on wlm system events.
     */
    public static synchronized boolean isYjThrottled() {
        long now = System.currentTimeMillis();
        boolean throttled = (now - lastYjTime) <= 7000;
        lastYjTime = now;
        return throttled;
    }

    private static long lastYjTime = 0;

    /**
     * Same 7-second rule, for the MatchedPopup shown on matched system events.
     */
    public static synchronized boolean isUdThrottled() {
        long now = System.currentTimeMillis();
        boolean throttled = (now - lastUdTime) <= 7000;
        lastUdTime = now;
        return throttled;
    }

    private static long lastUdTime = 0;

    /**
     * Same 7-second rule, for promotion popups.
     */
    public static synchronized boolean isLrjThrottled() {
        long now = System.currentTimeMillis();
        boolean throttled = (now - lastLrjTime) <= 7000;
        lastLrjTime = now;
        return throttled;
    }

    private static long lastLrjTime = 0;

    private void handleSubsPurchases(BillingResult billingResult, List<Purchase> list) {
        waitForBilling = false;

        for (int i = 0; i < list.size(); i++) {
            Purchase purchase = list.get(i);
            if (!purchase.isAcknowledged()) {
                HttpHelper.post("v2/orders/google_replacement_order",
                        new SubsOrderCallback(SFChangedActivity.this), "userId", TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId()) ? "" : purchase.getAccountIdentifiers().getObfuscatedAccountId(), "data", purchase.getOriginalJson());
            }


        }


    }

    /**
     * Posts one-time purchases to the same endpoint as handleSubsPurchases, with two differences:
     * the account id goes under the key orderId, and waitForBilling is left unchanged.
     */
    private void handleInappPurchases(BillingResult billingResult, List<Purchase> list) {
        for (int i = 0; i < list.size(); i++) {
            Purchase purchase = list.get(i);
            if (!purchase.isAcknowledged()) {

                HttpHelper.post("v2/orders/google_replacement_order",
                        new InappOrderCallback(SFChangedActivity.this), "orderId", TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId()) ? "" : purchase.getAccountIdentifiers().getObfuscatedAccountId(), "data", purchase.getOriginalJson());
            }


        }

    }

    /**
     * getLastLocation can deliver null when no fix is cached, and that case is skipped. The
     * coordinates are stored longitude first: 103.8 and 1.35 give "103.8,1.35". They are then
     * posted as two string fields.
     */
    private void uploadLocation(Location location) {
        if (location == null) {
            return;
        }
        PrefsProxy.getStore().putString("gps_location", location.getLongitude() + "," + location.getLatitude());
        HttpHelper.post("v1/location", new LocationUploadCallback(this), "longitude", (location.getLongitude() + ""), "latitude", (location.getLatitude() + ""));
    }

    /**
     * Shows the push prompt stored under push_need_cm, after a repeated-tap guard. Type normal
     * requests an in-app review, custom shows the review feedback dialog and reward fetches reward
     * data. Any other non-null type shows the rating dialog. The dialogs and the reward path also
     * need a non-null event, and a null type shows nothing. The stored JSON and the pending flag
     * are cleared afterwards in every branch, so a prompt is consumed even when nothing appears.
     */
    private void showPushPrompt() {

        if (ClickThrottle.isRepeatedTap()) {
            return;
        }
        if (AppState.promptPending && !TextUtils.isEmpty(PrefsProxy.getStore().getString("push_need_cm"))) {
            PromptEvent parseObject = new Gson().fromJson(PrefsProxy.getStore().getString("push_need_cm"), PromptEvent.class);
            if (!(parseObject.getType() == null || parseObject.getEvent() == null)) {
                EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "tumbsup_show", "event", parseObject.getEvent(), "tumbsup_type", parseObject.getType());
            }
            if (parseObject.getType() != null && parseObject.getType().equals("normal")) {
                ReviewHelper.requestInAppReview(this);
            } else if (parseObject.getType() != null && parseObject.getType().equals("custom")) {
                if (!(parseObject.getType() == null || parseObject.getEvent() == null)) {
                    new ReviewFeedbackDialog(this, parseObject.getType(), parseObject.getEvent()).show(getSupportFragmentManager(), "");
                }
            } else if (parseObject.getType() == null || !parseObject.getType().equals("reward")) {
                if (!(parseObject.getType() == null || parseObject.getEvent() == null)) {
                    new RatingFeedbackDialog(this, parseObject.getType(), parseObject.getEvent(), parseObject.getExtra()).show(getSupportFragmentManager(), "");
                }
            } else if (!(parseObject.getType() == null || parseObject.getEvent() == null)) {
                getPushRewardData(parseObject.getTuId(), parseObject.getEvent(), parseObject);
            }
            PrefsProxy.getStore().putString("push_need_cm", "");
            AppState.promptPending = false;
        }
    }

    /**
     * Anchored on the match tab and kept until dismissed; RESTART completes the downloaded update.
     * appUpdateManager is set here because this is only reached from checkAppUpdate's callback.
     */
    private void showUpdateSnackbar() {
        if (!isDestroyed()) {

            Snackbar.make(matchTab, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE).setAction("RESTART", new View.OnClickListener() {
                        public void onClick(View view) {
                            SFChangedActivity.this.appUpdateManager.completeUpdate();
                        }
                    })
                    .setActionTextColor(getResources().getColor(R.color.white)).show();
        }
    }

    /**
     * Offers the boost once: boost_show defaults to true and both dialog answers set it to false.
     * Confirming sets boostPlaying, which keeps the notification dialog from opening. It then
     * posts the boost request and plays the bundled animation once. When the animation ends, the
     * view is hidden, the flag cleared and BoostEndEvent posted.
     */
    private void showBoostAnimation() {
        if (ScreenUtils.isActivityAlive(getActivity())) {
            if (PrefsProxy.getStore().getBoolean("boost_show", true) && AppSettings.getInstance().isBoostAvailable()) {
                AppDialogKtHelperKt.showBoostDialog(getActivity(), new DialogClickBack() {
                    @Override
                    public void onAbandon() {
                        PrefsProxy.getStore().putBoolean("boost_show", false);
                        EventBus.getDefault().post(new BoostUseEvent());
                    }

                    @Override
                    public void onConfirm() {
                        boostPlaying = true;
                        PrefsProxy.getStore().putBoolean("boost_show", false);
                        postBoost();
                        boostView.setVisibility(View.VISIBLE);
                        boostView.setPath("assets://boost_animation.pag");
                        boostView.setRepeatCount(1);
                        boostView.play();
                        boostView.addListener(new PAGView.PAGViewListener() {
                            @Override
                            public void onAnimationStart(PAGView pagView) {

                            }

                            @Override
                            public void onAnimationEnd(PAGView pagView) {
                                boostPlaying = false;
                                boostView.setVisibility(View.GONE);
                                EventBus.getDefault().post(new BoostEndEvent());

                            }

                            @Override
                            public void onAnimationCancel(PAGView pagView) {

                            }

                            @Override
                            public void onAnimationRepeat(PAGView pagView) {

                            }

                            @Override
                            public void onAnimationUpdate(PAGView pagView) {

                            }
                        });

                    }
                });
            }
        }

    }

    /**
     * True while the boost animation plays; showNoticePermission checks it before opening its
     * dialog.
     */
    private boolean boostPlaying = false;

    private ViewPager2 tabPager;
    private YHAUserdetailRotateView avatarView;
    private View avatarBgView;
    private UnReadMessageManager.IUnReadMessageObserver unreadObserver;
    private OnReceiveMessageWrapperListener receiveListener;

    /**
     * Builds the pager with four pages in fixed order: match, conversation list, who-likes-me and
     * me, at indices 0 to 3. Swiping and state saving are off, and the offscreen limit equals the
     * page count so all four fragments stay created. It reads launchType, so it must run after
     * ARouter injection.
     */
    private void initViews() {

        tabPager = findViewById(com.flipped.gobump.R.id.tabPager);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MatchFragment());
        fragmentList.add(new ConversationListFragment());

        fragmentList.add(new WhoLikesMeFragment());
        fragmentList.add(new MeFragment());

        MainPagerAdapter adapter = new MainPagerAdapter(this, fragmentList);
        tabPager.setAdapter(adapter);
        tabPager.setSaveEnabled(false);
        tabPager.setUserInputEnabled(false);
        tabPager.setOffscreenPageLimit(adapter.getItemCount());

        matchTab = findViewById(com.flipped.gobump.R.id.tabMatch);
        matchTab.setTabClickListener(this);
        msgTab = findViewById(com.flipped.gobump.R.id.tabMsg);
        msgTab.setTabClickListener(this);
        meTab = findViewById(com.flipped.gobump.R.id.tabMe);
        myProfileTab = findViewById(com.flipped.gobump.R.id.tabmyprofile);
        avatarView = findViewById(com.flipped.gobump.R.id.iv_avatar);
        avatarBgView = findViewById(com.flipped.gobump.R.id.view_avbg);
        avatarLayout = findViewById(com.flipped.gobump.R.id.ll_avatar);
        // The avatar opens page 3 directly and clears three tab highlights without going through
        // onTabClick, so the avatar background ends as add_evaluator rather than a_service.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SFChangedActivity.this.tabPager.setCurrentItem(3, false);
                matchTab.setSelected(false);
                msgTab.setSelected(false);
                meTab.setSelected(false);
                avatarBgView.setBackgroundResource(com.flipped.gobump.R.drawable.add_evaluator);
            }
        });
        boostView = findViewById(com.flipped.gobump.R.id.pv_boost_center);
        matchCountStub = findViewById(com.flipped.gobump.R.id.vs_add_match_out);
        meTab.setTabClickListener(this);
        // A non-empty type other than wlm selects no tab here; connectRongIm routes it after
        // connecting.
        if (TextUtils.isEmpty(launchType)) {
            selectTab(FBSingle.match.getValue());
        } else if (launchType.equals("wlm")) {
            selectTab(FBSingle.Me.getValue());
        }
        devTagView = findViewById(com.flipped.gobump.R.id.tv_main_dev_tag);
        myProfileTab.setTabClickListener(this);
    }

    /**
     * StatusPopup version of the show-or-update pattern, keyed by isYjThrottled.
     */
    private void showEvaluateAuth(String name, String avatar, boolean b) {
        if (! isYjThrottled()) {
            StatusPopup.show(this, avatar, name, b);
        } else {
            StatusPopup.update(this, avatar, name, b);
        }
    }

    /**
     * cancel stops future runs and purge drops the cancelled task from the timer's queue. Nulling
     * pollTimer lets SZAttachTimer start polling again.
     */
    private void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }

    }

    /**
     * Hands the purchase query to TaskExecutor instead of running it in the calling lifecycle
     * method.
     */
    private void loadBillingAsync() {
        TaskExecutor.execute(new Runnable() {
            public void run() {

                SFChangedActivity.this.queryPurchasesWhenReady();
            }
        });
    }

    /**
     * Does nothing while PurchaseManager has no billing client. Subscriptions and one-time
     * products are queried separately and asynchronously, so their handlers may run in either
     * order.
     */
    private void queryPurchases() {
        if (PurchaseManager.getInstance().getBillingClient() != null) {
            PurchaseManager.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, list) -> {
                handleSubsPurchases(billingResult, list);

            });


            PurchaseManager.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), (billingResult, list) -> {
                handleInappPurchases(billingResult, list);

            });

        }
    }

    /**
     * Runs only while the activity is alive and at least one location permission is granted (0 is
     * PackageManager.PERMISSION_GRANTED); otherwise it returns silently. It uploads the last known
     * location and registers the shared callback for updates on the main looper.
     * initLocationClient must have run first, or nothing is requested.
     */
    private void startLocationUpdates() {
        if (ScreenUtils.isActivityAlive(getActivity()) && (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
            if (locationCallbackRef == null) {
                locationCallbackRef = new WeakReference<>(new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {

                    }
                });
            }
            if (this.locationClient != null) {

                this.locationClient.getLastLocation().addOnSuccessListener((location) -> {
                    uploadLocation(location);
                });

                if (this.locationCallbackRef != null && this.locationCallbackRef.get() != null) {
                    this.locationClient.requestLocationUpdates(LocationRequest.create(), this.locationCallbackRef.get(), Looper.getMainLooper());
                }
            }
        }
    }

    /**
     * Registers an observer of unread private messages that drives the message badge. Counts above
     * 99 show "99+", 10 to 99 the number on the wide background, 1 to 9 the number on the small
     * background with a narrower margin, and 0 hides the badge. Example: 150 shows "99+", 42 shows
     * "42" and 3 shows "3". Margins also depend on ScreenUtils.isChannelAa(). Each call replaces
     * unreadObserver, and finish and onDestroy remove the one stored there.
     */
    private void observeUnreadCount() {
        this.unreadObserver = new UnReadMessageManager.IUnReadMessageObserver() {
            public void onCountChanged(int i) {
                if (SFChangedActivity.this.getActivity() != null && !SFChangedActivity.this.isDestroyed() && !SFChangedActivity.this.isFinishing() && SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count) != null) {
                    if (i > 0) {
                        SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count).setVisibility(View.VISIBLE);
                        if (i > 99) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count).getLayoutParams();
                            if (ScreenUtils.isChannelAa()) {
                                params.rightMargin = SFChangedActivity.this.getResources().getDimensionPixelOffset(R.dimen.facebookSpace);
                            } else {
                                params.rightMargin = SFChangedActivity.this.getResources().getDimensionPixelOffset(R.dimen.bridgeProgressLoad);
                            }
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count).setBackground(SFChangedActivity.this.getActivity().getResources().getDrawable(com.flipped.gobump.R.drawable.a_poplist_realtime));
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count).setText("99+");
                        } else if (i > 9) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count).getLayoutParams();
                            if (ScreenUtils.isChannelAa()) {
                                params.rightMargin = SFChangedActivity.this.getResources().getDimensionPixelOffset(R.dimen.facebookSpace);
                            } else {
                                params.rightMargin = SFChangedActivity.this.getResources().getDimensionPixelOffset(R.dimen.bridgeProgressLoad);
                            }
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count).setBackground(SFChangedActivity.this.getActivity().getResources().getDrawable(com.flipped.gobump.R.drawable.a_poplist_realtime));
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count).setText("" + i);
                        } else {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count).getLayoutParams();
                            if (ScreenUtils.isChannelAa()) {
                                params.rightMargin = SFChangedActivity.this.getResources().getDimensionPixelOffset(R.dimen.presenterDouble_b5);
                            } else {
                                params.rightMargin = SFChangedActivity.this.getResources().getDimensionPixelOffset(R.dimen.obtainSuffix);
                            }
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count).setBackground(SFChangedActivity.this.getActivity().getResources().getDrawable(com.flipped.gobump.R.drawable.l_sure));
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count).setText("" + i);
                        }
                    } else {
                        SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_conversation_unread_count).setVisibility(View.GONE);
                    }
                }
            }
        };
        UnReadMessageManager.getInstance().addObserver(new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE}, this.unreadObserver);
    }

    /**
     * Stops polling and opens the login activity with a banned or kitOut flag; the banned case
     * also carries the reason and contact email. It then logs out of IM, flushes preferences and
     * clears the token. Finally it finishes the other activities, sparing the login activity
     * started first.
     */
    private void exitToLogin(boolean isBanned, String reason, String contactEmail) {
        stopPolling();
        Intent intent = new Intent();
        intent.putExtra(isBanned ? "banned" : "kitOut", true);
        if (isBanned) {
            intent.putExtra("content", reason);
            intent.putExtra("email", contactEmail);
        }
        intent.setClass(this, YMSelectageInsertActivity.class);
        startActivity(intent);

        RongIM.getInstance().logout();
        PrefsProxy.flush();

        AppConfig.token = "";


        WMInject.getInstance().getTaskArrow().finishOtherActivities(YMSelectageInsertActivity.class);
    }

    /**
     * Acts only when notifications are disabled. The show event is tracked on every call, but the
     * dialog opens only if none exists yet and no boost animation is playing. Reject posts
     * THICodec with the scene. Allow asks for POST_NOTIFICATIONS on API 33 and above, where it is
     * a runtime permission, and opens app settings on older versions or when refused.
     */
    private void showNoticePermission(int scene) {
        if (!NotificationChecker.areNotificationsEnabled(getActivity())) {

            EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "notice_show", "notice_scene", String.valueOf(scene), "notice_source", getResources().getString(org.libpag.R.string.app_name) + "授权通知", "notice_type", "在线Push");


            if (noticeDialog == null && !boostPlaying) {
                noticeDialog = PQJChild.showSelectionDialog(getActivity(), new PQJChild.YUUSelected() {
                    @Override
                    public void onLeftBack() {
                        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_notice_reject", "notice_scene", String.valueOf(scene), "notice_source", getResources().getString(org.libpag.R.string.app_name) + "授权通知", "notice_type", "在线Push");
                        EventBus.getDefault().post(new THICodec(scene));
                    }

                    @Override
                    public void onRightBack() {
                        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_notice_allow", "notice_scene", String.valueOf(scene), "notice_source", getResources().getString(org.libpag.R.string.app_name) + "授权通知", "notice_type", "在线Push");

                        if (Build.VERSION.SDK_INT >= 33) {
                            new RxPermissions(SFChangedActivity.this)
                                    .request(
                                            "android.permission.POST_NOTIFICATIONS"
                                    )
                                    .subscribe(new Observer<Boolean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Boolean granted) {
                                            // On grant, THICodec is posted and the token
                                            // re-uploaded so the server receives the new
                                            // allow_notify value.
                                            if (granted) {
                                                EventBus.getDefault().post(new THICodec(scene));

                                                uploadFcmToken();

                                            } else {
                                                ScreenUtils.openAppSettings(getActivity());
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else {
                            ScreenUtils.openAppSettings(getActivity());
                        }
                    }
                });
            }
        }
    }

    /**
     * MatchedPopup version of the show-or-update pattern, keyed by isUdThrottled.
     */
    private void showRectQuery(String nickName, String avatarUrl) {
        if (! isUdThrottled()) {
            MatchedPopup.show(this, nickName, avatarUrl);
        } else {
            MatchedPopup.update(this, nickName, avatarUrl);
        }
    }

    /**
     * Creates the fused location client once from the application context; startLocationUpdates
     * and onDestroy rely on it being set.
     */
    private void initLocationClient() {
        if (this.locationClient == null) {
            this.locationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }
    }

    /**
     * Switches to the Me tab and asks listeners to refresh unread data. Without a threadMode it
     * runs on the posting thread.
     */
    @Subscribe
    public void chooseWLMEvent(WlmClickEvent event) {
        selectTab(FBSingle.Me.getValue());
        EventBus.getDefault().post(new UnreadRefreshEvent());

    }

    /**
     * Handles taps on the four tab views. The view whose id matches is marked selected and the
     * rest deselected, then the pager jumps to that page without animation. The Me tab also
     * reports a page view, posts UnreadRefreshEvent when wlmUnreadCount is above 0 and hides the
     * wlm badge. Every path ends by setting the avatar background to a_service.
     */
    @Override
    public void onTabClick(MSuccessView v) {
        matchTab.setSelected(v.getId() == com.flipped.gobump.R.id.tabMatch);
        msgTab.setSelected(v.getId() == com.flipped.gobump.R.id.tabMsg);
        meTab.setSelected(v.getId() == com.flipped.gobump.R.id.tabMe);
        myProfileTab.setSelected(v.getId() == com.flipped.gobump.R.id.tabmyprofile);
        if (v.getId() == com.flipped.gobump.R.id.tabMatch) {
            EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_match");
            tabPager.setCurrentItem(FBSingle.match.getValue(), false);
        } else if (v.getId() == com.flipped.gobump.R.id.tabMsg) {
            tabPager.setCurrentItem(FBSingle.Msg.getValue(), false);
            EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_im");
        } else if (v.getId() == com.flipped.gobump.R.id.tabMe) {
            reportWlmPageView();
            EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_wlm");

            if (wlmUnreadCount > 0) {
                EventBus.getDefault().post(new UnreadRefreshEvent());
            }
            $TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).setVisibility(View.GONE);

            tabPager.setCurrentItem(FBSingle.Me.getValue(), false);
        } else if (v.getId() == com.flipped.gobump.R.id.tabmyprofile) {
            tabPager.setCurrentItem(3, false);
            matchTab.setSelected(false);
            msgTab.setSelected(false);
            meTab.setSelected(false);

        }
        avatarBgView.setBackgroundResource(com.flipped.gobump.R.drawable.a_service);
    }

    /**
     * Removes the unread observer as soon as finishing starts and nulls it, so onDestroy's own
     * removal is skipped.
     */
    public void finish() {
        super.finish();

        UnReadMessageManager.getInstance().removeObserver(this.unreadObserver);
        this.unreadObserver = null;
    }

    /**
     * Clicks the tab view for the given FBSingle value; a value matching none of them does
     * nothing. Other code here passes the literals 0, 1 and 2 as well as FBSingle values.
     */
    public void selectTab(int value) {
        if (value == FBSingle.match.getValue()) {
            $View(com.flipped.gobump.R.id.tabMatch).performClick();
        } else if (value == FBSingle.Msg.getValue()) {
            $View(com.flipped.gobump.R.id.tabMsg).performClick();
        } else if (value == FBSingle.Me.getValue()) {
            $View(com.flipped.gobump.R.id.tabMe).performClick();
        } else if (value == FBSingle.MyPro.getValue()) {
            $View(com.flipped.gobump.R.id.tabmyprofile).performClick();
        }
    }

    /**
     * Two presses within 2 seconds exit. Example: a press at 10.0 s shows the toast and stores the
     * time. A press at 11.5 s is 1500 ms later, so billing is disconnected, the stamp reset to 0
     * and the activity backs out. A press at 12.5 s instead is 2500 ms later and shows the toast
     * again.
     */
    public void onBackPressed() {
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            this.lastBackPressTime = System.currentTimeMillis();
            ImageToast toast = new ImageToast(this, "Press again to exit " + getResources().getString(org.libpag.R.string.app_name), 2);
            toast.show();
            return;
        }
        PurchaseManager.getInstance().disconnect();
        this.lastBackPressTime = 0;
        super.onBackPressed();
    }

    /**
     * Order matters here. The user-info provider is set before IM connects. ARouter injection
     * fills uid and type before initViews and connectRongIm read them. initLocationClient runs
     * before startLocationUpdates. Registration is guarded because EventBus throws when the same
     * subscriber registers twice.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.flipped.gobump.R.layout.px_white);

        setupUserInfoProvider();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setStatusMode();
        ARouter.getInstance().inject(this);
        initLocationClient();
        initViews();
        startPolling();

        connectRongIm();
        checkAppUpdate();
        fetchCountries();
        startLocationUpdates();
        loadBillingAsync();

        captureParse();
        showBoostAnimation();
        if (ScreenUtils.isChannelBb()) {
            getWindow().getDecorView().setSystemUiVisibility(9232);
        }
    }


    /**
     * Unregisters EventBus and the install listener, then cancels the poll timer and location
     * updates. It also removes the unread observer, the IM user-info provider and message
     * listener, disposes the last stats subscription and stops the boost animation.
     */
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (this.appUpdateManager != null) {
            this.appUpdateManager.unregisterListener(this.installListener);
        }
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer.purge();
            this.pollTimer = null;
        }
        if (this.locationCallbackRef != null && this.locationCallbackRef.get() != null) {
            // locationClient is set in onCreate before any callback can be created, so it is
            // non-null here.
            this.locationClient.removeLocationUpdates(this.locationCallbackRef.get());
            this.locationCallbackRef.clear();
            this.locationCallbackRef = null;
        }
        if (this.unreadObserver != null) {
            UnReadMessageManager.getInstance().removeObserver(this.unreadObserver);
            this.unreadObserver = null;
        }
        if (RongUserInfoManager.getInstance() != null) {
            RongUserInfoManager.getInstance().setUserInfoProvider(null, false);
        }
        if (this.receiveListener != null) {
            RongIMClient.getInstance().removeOnReceiveMessageListener(this.receiveListener);
            this.receiveListener = null;
        }
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        if (this.boostView != null) {
            this.boostView.stop();
        }

    }

    /**
     * Handles a relaunch of the existing instance. setIntent makes getIntent return the new intent
     * for the checks below, and launchType is reset so an old type can't carry over. Type wlm
     * selects tab 2, and flashchat or user_msg select tab 1. autowiredUid is not updated here.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        launchType = "";

        if (intent != null && intent.getExtras() != null && intent.getExtras().getString("type") != null && !intent.getExtras().getString("type").isEmpty()) {
            launchType = intent.getExtras().getString("type");
            if (intent.getExtras().getString("type").equals("wlm")) {
                selectTab(2);
            } else if (intent.getExtras().getString("type").equals("flashchat") || intent.getExtras().getString("type").equals("user_msg")) {
                selectTab(1);
            }
        }

        // Skipped for wlm. A non-empty uid opens its conversation on tab 1 and returns, so the
        // ConversationType extras below are then ignored.
        if (!(intent == null || intent.getExtras() == null || launchType.equals("wlm") || !intent.hasExtra("uid"))) {
            String uid = intent.getExtras().getString("uid");
            if (!TextUtils.isEmpty(uid)) {
                selectTab(1);
                RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE, uid);
                return;
            }
        }

        if (intent != null && intent.getExtras() != null && getIntent().getStringExtra("ConversationType") != null) {
            if (getIntent().getStringExtra("ConversationType").equals("private")) {
                RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"));
            } else if (getIntent().getStringExtra("ConversationType").equals("system")) {
                // messageId falls back to 0 when the extra is missing; the loaded message's extra
                // JSON picks tab 2 for wlm or tab 0 for matched.
                RongIMClient.getInstance().getMessage(getIntent().getIntExtra("messageId", 0), new RongIMClient.ResultCallback<Message>() {
                    public void onSuccess(Message message) {
                        if (message != null && message.getContent() != null && message.getContent().getExtra() != null) {
                            DGNewrelicSuperBean bean = (DGNewrelicSuperBean) new Gson().fromJson(message.getContent().getExtra(), DGNewrelicSuperBean.class);
                            if (bean.getType().equals("wlm")) {
                                SFChangedActivity.this.selectTab(2);
                            } else if (bean.getType().equals("matched")) {
                                SFChangedActivity.this.selectTab(0);
                            }
                        }
                    }

                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        }
    }


    /**
     * On every resume, reloads the avatar from stored settings and refreshes the allowances. It
     * reruns the purchase check once billing is ready and shows any pending push prompt.
     */
    protected void onResume() {
        super.onResume();

        ImageLoader.loadImage(this.avatarView, AppSettings.getInstance().getAvatar());

        fetchPrivileges();

        if (!waitForBilling) {
            loadBillingAsync();

        }
        showPushPrompt();

    }

    protected void onPause() {
        super.onPause();

    }

    private void postBoost() {
        HttpHelper.post("v4/boost", new QLEMore<JSONObject>() {
        });
    }

    private void reportWlmPageView() {
        HttpHelper.post("v1/events/pv", new QLEMore<JSONObject>() {
        }, "page", "wlm");
    }

    /**
     * The provider returns null at once and fills the IM cache when the avatar request answers. A
     * server failure caches the requested id under the name "Unknow" with no portrait.
     */
    private void setupUserInfoProvider() {
        RongUserInfoManager.getInstance().setUserInfoProvider(new UserDataProvider.UserInfoProvider() {
            public UserInfo getUserInfo(final String userId) {
                HttpHelper.get("v1/users/im_avatar/" + userId, new QLEMore<JSONObject>() {
                    protected void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        UserInfo userInfo = new UserInfo(userId, "Unknow", null);
                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
                    }

                    protected void onSuccess(JSONObject data, String msg) {
                        super.onSuccess(data, msg);

                        VVORoundMediumBean parseObject = (VVORoundMediumBean) JsonParser.parseObject(data, VVORoundMediumBean.class);
                        // The cached entry uses the user id from the response, not the requested
                        // one, and the url is parsed as given.
                        UserInfo userInfo = new UserInfo(parseObject.getUser_id(), parseObject.getNick_name(), Uri.parse(parseObject.getUrl()));
                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
                    }
                });

                return null;
            }
        }, true);
    }

    /**
     * Hides the match-count overlay passed as the first argument.
     */
    private static void hideView(View view, View view2) {
        view.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SZAttachTimer(AttachTimerEvent event) throws Exception {
        // Restarts the stats polling stopped by stopPolling; a running timer is left as it is.
        if (pollTimer == null) {
            startPolling();
        }
    }

    /**
     * Loads the current user's profile, saves it and reloads the avatar from the saved copy.
     * onResume may already have shown an older avatar before this arrives.
     */
    private void captureParse() {
        HttpHelper.get("v1/me", new QLEMore<JSONObject>() {
            @SuppressLint("SetTextI18n")
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                AppSettings.getInstance().saveProfile(data);

                ImageLoader.loadImage(SFChangedActivity.this.avatarView, AppSettings.getInstance().getAvatar());
            }

            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    /**
     * Forces a banned logout with the reason and contact email from the event.
     */
    @Subscribe
    public void bannedEvent(ContactInfoEvent event) {
        exitToLogin(true, event.getContent(), event.getEmail());
    }

    /**
     * Shows the new avatar from the event's URL without waiting for a profile reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAvatar(HAnticipateAlert event) throws Exception {
        ImageLoader.loadImage(avatarView, event.getUrl());
    }

    /**
     * Caches the raw country list JSON under the preference key countrys; nothing is stored on
     * failure.
     */
    private void fetchCountries() {
        HttpHelper.get("v1/countries", new QLEMore<JSONArray>() {
            protected void onSuccess(JSONArray data, String msg) {
                super.onSuccess(data, msg);
                PrefsProxy.getStore().putString("countrys", data.toString());
            }
        });
    }

    /**
     * Copies the four allowance counts into the static fields on success; failures leave the old
     * values.
     */
    private void fetchPrivileges() {
        HttpHelper.get("v1/privileges", new QLEMore<JSONObject>() {
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);

                PrivilegesBean bean = (PrivilegesBean) JsonParser.parseObject(data, PrivilegesBean.class);
                SFChangedActivity.likeCount = bean.getLike_count();
                SFChangedActivity.matchCount = bean.getMatch_count();
                SFChangedActivity.flashChatCount = bean.getFlash_chat_count();
                SFChangedActivity.unlockWlmCount = bean.getUnlock_wlm_count();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showApiRemindEvent(ApiRemindEvent event) throws Exception {
        if (!ClickThrottle.isRepeatedTapLong()) {
            throw null;
        }
    }

    /**
     * Location permission is requested only when this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkPermissionsEvent(LocationCheckEvent event) throws Exception {
        requestLocationPermission();
    }

    /**
     * Requests the in-app review flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkRewardEvent(RewardEvent event) throws Exception {
        ReviewHelper.requestInAppReview(this);
    }

    /**
     * Switches to the match tab.
     */
    @Subscribe
    public void chooseMatchEvent(PremiumDialogEvent event) {
        selectTab(FBSingle.match.getValue());
    }

    /**
     * Refreshes the stats at once instead of waiting for the next 15-second tick.
     */
    @Subscribe
    public void freshWlmCountEvent(KOriginal event) {
        refreshNotificationStats();
    }

    /**
     * Rechecks for a pending push prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logPaddingRegexPaint(RefreshEvent event) throws Exception {
        showPushPrompt();
    }

    /**
     * Session expiry logs out without the banned extras.
     */
    @Subscribe
    public void loginOutEvent(LoginExpiredEvent event) {
        exitToLogin(false, "", "");
    }

    /**
     * Passes the event's scene to the permission dialog and its analytics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyCheckEvent(NotificationEvent event) throws Exception {
        showNoticePermission(event.getScene());
    }

    /**
     * Opens the private conversation with the event's target id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void privateMsg(PrivateMessageEvent event) throws Exception {
        RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.PRIVATE, event.getTargetId());
    }

    /**
     * Fetches unread counts and stores the server timestamp in AppConfig. It updates the wlm badge
     * with the same tiers as the message badge: above 99 shows "99+", 10 to 99 the number on the
     * wide background, 1 to 9 the small one, and 0 hides it. The count is stored even when the
     * activity is gone, but the badge changes only while it is alive. Failures leave the old count
     * and badge.
     */
    private void refreshNotificationStats() {
        HttpHelper.singleGet("v1/notifications/stats", new ResponseObserver<JSONObject>() {
            protected void onSuccess(JSONObject data, String msg) {
                SFChangedActivity.this.wlmUnreadCount = data.getIntValue("wlmcnt");
                AppConfig.notificationTimestamp = data.getString("timestamp");
                if (ScreenUtils.isActivityAlive(SFChangedActivity.this.getActivity())) {
                    if (SFChangedActivity.this.wlmUnreadCount > 0) {
                        SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).setVisibility(View.VISIBLE);
                        if (SFChangedActivity.this.wlmUnreadCount > 99) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).getLayoutParams();
                            params.rightMargin = SFChangedActivity.this.getResources().getDimensionPixelOffset(R.dimen.facebookSpace);
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).setBackground(SFChangedActivity.this.getActivity().getResources().getDrawable(com.flipped.gobump.R.drawable.a_poplist_realtime));
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).setText("99+");
                        } else if (SFChangedActivity.this.wlmUnreadCount > 9) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).getLayoutParams();
                            params.rightMargin = SFChangedActivity.this.getResources().getDimensionPixelOffset(R.dimen.facebookSpace);
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).setBackground(SFChangedActivity.this.getActivity().getResources().getDrawable(com.flipped.gobump.R.drawable.a_poplist_realtime));
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).setText("" + SFChangedActivity.this.wlmUnreadCount);
                        } else {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).getLayoutParams();
                            params.rightMargin = SFChangedActivity.this.getResources().getDimensionPixelOffset(R.dimen.presenterDouble_b5);
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).setBackground(SFChangedActivity.this.getActivity().getResources().getDrawable(com.flipped.gobump.R.drawable.l_sure));
                            SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).setText("" + SFChangedActivity.this.wlmUnreadCount);
                        }
                    } else {
                        SFChangedActivity.this.$TextView(com.flipped.gobump.R.id.rc_wlm_unread_count).setVisibility(View.GONE);
                    }
                }
            }

            protected void onFailure(int code, String msg) {
            }

            // Keeps the subscription so onDestroy can dispose it; only the most recent request's
            // subscription is held.
            protected void onSubscribeOuter(Disposable d) {
                SFChangedActivity.this.disposable = d;
            }
        });
    }

    /**
     * Inflating a ViewStub removes it from its parent, so getParent is non-null only before the
     * first inflate. The match-count animation therefore plays at most once per activity, and
     * later events do nothing. Tapping the continue text hides the overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMatchCountPagAnimation(MatchCountEvent matchCountEvent) {
        if (this.matchCountStub.getParent() != null) {
            View view = this.matchCountStub.inflate();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                PAGView pagView = view.findViewById(com.flipped.gobump.R.id.pv_match_count);
                TextView textView = view.findViewById(com.flipped.gobump.R.id.tv_continue_to_swipe);
                pagView.setPath("assets://match_add_count.pag");
                pagView.setRepeatCount(1);
                pagView.play();
                textView.setOnClickListener(view1 -> {
                    hideView(view, view1);
                });
            }
        }
    }

    /**
     * wlm events show or update the status popup and matched events the matched popup; other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemEvent(SystemMessageEvent event) throws Exception {
        if (event.getType().equals("wlm")) {
            showEvaluateAuth(event.getDisplayName(), event.getAvatarUrl(), event.isFirstTime());
        } else if (event.getType().equals("matched")) {
            showRectQuery(event.getDisplayName(), event.getAvatarUrl());
        }
    }

    /**
     * flashchat shows the floating notice. promotion maps headline, title, link, subtitle and
     * image to the popup's two lines, link, button text and image. premiumtime passes key, link
     * and duration to HModity.show. Other types, null included, do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemPromotionEvent(PromotionEvent event) throws Exception {
        if (event.getType() == null || !event.getType().equals("flashchat")) {
            if (event.getType() != null && event.getType().equals("promotion")) {
                showPromotionDialog(event.getHeadline(), event.getTitle(), event.getLink(), event.getSubtitle(), event.getImageUrl());
            } else if (event.getType() != null && event.getType().equals("premiumtime")) {
                HModity.show(this, event.getPremiumKey(), event.getLink(), event.getDuration());
            }
        } else {
            showFlashChatBanner(event.isHighlight(), event.getTitle(), event.getSubtitle(), event.getImageUrl(), event.getButtonText());
        }
    }
}
