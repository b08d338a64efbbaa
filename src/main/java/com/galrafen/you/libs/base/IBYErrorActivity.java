/*
 * Base activity: onCreate may force portrait on Android 8.0 for translucent or floating windows,
 * marks the window secure and drops fragments restored from saved state, while onPostCreate
 * registers on the default EventBus and onDestroy unregisters. While registered, CmMsg takes
 * PromptEvent posts on the main thread and turns them into an in-app review request, a feedback or
 * rating dialog fragment, or a reward request that opens the welfare screen. onResume and onPause
 * add and remove a global-layout listener that reports keyboard open and close once a subclass
 * enables it, and helpers style the status and navigation bars.
 */
package com.galrafen.you.libs.base;

import ad.AppState;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.flipped.gobump.R;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.galrafen.you.libs.base.controller.KTranslateController;
import com.galrafen.you.libs.bean.PopupBean;
import com.galrafen.you.libs.bean.UEDWrapCustomBean;
import com.galrafen.you.libs.dialog.RatingFeedbackDialog;
import com.galrafen.you.libs.dialog.ReviewFeedbackDialog;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import gd.PromptEvent;

import app.util2.ClickThrottle;
import app.util2.EventTracker;
import app.util2.KeyboardHeightUtil;
import app.util2.ReviewHelper;
import app.util2.StatusBarUtil2;
import app.util2.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zc.WindowInsetsHelper;

/**
 * Activity 基类
 */
public abstract class IBYErrorActivity extends KTranslateController {
    /**
     * Set by enableKeyboardStateListener and read only in onResume, so enabling it after the
     * activity is already resumed takes effect at the next resume.
     */
    private boolean fillDecor = false;
    /**
     * True between onResume and onPause.
     */
    protected boolean isForeground = false;
    protected boolean isDestroyed = false;
    /**
     * While true, CmMsg stores incoming prompt events instead of showing them; nothing in this
     * class sets it, so subclasses control it.
     */
    protected boolean showWLMMatched = false;

    // 键盘状态监听
    private final ViewTreeObserver.OnGlobalLayoutListener onKeyboardStateChangedListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        // Holds the last reported state so the callback fires only on transitions; the listener
        // object lives as long as the activity, so this value survives pause and resume and a
        // change made while paused is reported at the first layout after resuming.
        boolean keyboardOpen = false;

        @Override
        public void onGlobalLayout() {
            int curKeyboardHeight = KeyboardHeightUtil.getKeyboardHeight(getWindow());
            // Any positive height counts as open, e.g. a height of 840 followed by 0 reports
            // onKeyboardStateChanged(true, 840) and then onKeyboardStateChanged(false, 0).
            boolean curKeyboardOpen = curKeyboardHeight > 0;
            if (keyboardOpen != curKeyboardOpen) {
                keyboardOpen = curKeyboardOpen;
                onKeyboardStateChanged(curKeyboardOpen, curKeyboardHeight);
            }
        }
    };

    /**
     * Writes SCREEN_ORIENTATION_PORTRAIT into the Activity's private mActivityInfo through
     * reflection and returns whether that worked; any reflection failure is swallowed and yields
     * false.
     */
    private boolean deadlinessRong() {
        boolean result = false;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            field.setAccessible(false);
            result = true;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Uses getRunningTasks(1) to read the class name of the top activity in the most recent task;
     * returns an empty string when the ActivityManager service lookup gives null.
     */
    public static String getTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        }
        return "";
    }

    /**
     * Reads the framework's internal Window styleable through reflection, resolves it against this
     * activity's theme and asks the hidden ActivityInfo.isTranslucentOrFloating about it; any
     * failure is printed and reported as false.
     */
    private boolean itemsInsideLetter() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray typedArray = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, typedArray);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CmMsg(PromptEvent event) throws Exception {

        // When ClickThrottle reports a repeat, the event is dropped outright and is not saved,
        // unlike the blocked case below.
        if (ClickThrottle.isRepeatedTapAlt()) {
            return;
        }

        // While this screen or AppState blocks prompts or rewards, the event goes to
        // ReviewHelper.savePushConfig and AppState.promptPending is set, instead of anything being
        // shown now.
        if (showWLMMatched || AppState.promptsBlocked || AppState.popupBlocked || AppState.rewardBlocked || AppState.rewardSuspended) {
            ReviewHelper.savePushConfig(event);
            AppState.promptPending = true;
            return;
        }


        // Tracking runs for each unblocked event that has both a type and an event, before the
        // type dispatch, so a reward event is tracked even if its request later fails or is
        // diverted.
        if (event.getType() != null && event.getEvent() != null) {
            EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "tumbsup_show", "event", event.getEvent(), "tumbsup_type", event.getType());
        }

        // Dispatch on type: "normal" asks for the in-app review flow, "custom" adds a
        // ReviewFeedbackDialog, "reward" fetches reward data, and any other type adds a
        // RatingFeedbackDialog with the extra payload; a null type falls to the last branch but
        // shows nothing there.
        if (event.getType() != null && event.getType().equals("normal")) {
            ReviewHelper.requestInAppReview(this);
        } else if (event.getType() != null && event.getType().equals("custom")) {
            if (event.getType() != null && event.getEvent() != null) {
                dialogFragment = new ReviewFeedbackDialog(this, event.getType(), event.getEvent());
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, at the cost of that add being lost if the state is later
                // restored.
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(dialogFragment, "ddd")
                        .commitAllowingStateLoss();
            }
        } else if (event.getType() != null && event.getType().equals("reward")) {
            // 请求奖励弹窗数据
            if (event.getType() != null && event.getEvent() != null && !AppState.rewardBlocked && !AppState.rewardSuspended) {
                // The event itself is passed so the response handler can save it if popups are
                // blocked by the time the response arrives.
                getPushRewardData(event.getTuId(), event.getEvent(), event);
            }
        } else {
            if (event.getType() != null && event.getEvent() != null) {
                customScoreDialogFragment = new RatingFeedbackDialog(this, event.getType(), event.getEvent(), event.getExtra());
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(customScoreDialogFragment, "aaa")
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Reference to the most recently added rating dialog; each new event of that kind replaces it.
     */
    RatingFeedbackDialog customScoreDialogFragment;

    ReviewFeedbackDialog dialogFragment;

    /**
     * 移除重建前残留的 Fragment
     */
    public void clearAllFragmentExistBeforeCreate() {
        // An empty list returns early so no empty transaction is committed.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() == 0) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        // commitNow applies the removal at once, so fragments a subclass adds later in its own
        // onCreate are not caught by this pass.
        transaction.commitNow();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the closing animation for every finish through this class;
        // superFinish skips this step.
        overridePendingTransition(0, 0);
    }

    protected void hideNavigationBar() {
        hideNavigationBar(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 上，半透明或浮动的 Activity 通过反射修改屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && itemsInsideLetter()) {
            // This runs before beforeSetContentView and super.onCreate, so mActivityInfo already
            // says portrait when the base class's creation runs; if reflection fails the result is
            // ignored and the declared orientation stays.
            deadlinessRong();
        }
        // Hook that runs before super.onCreate, so overrides cannot rely on anything the base
        // class sets up there.
        beforeSetContentView();
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording for every activity built on this
        // class and blanks its preview in the recent-apps list.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        isDestroyed = false;

        // 避免fragment 重复创建。
        clearAllFragmentExistBeforeCreate();
    }

    /**
     * Paired with the unregister in onDestroy, so prompt events reach only activities that are
     * still alive. After onCreate, where many subclasses register themselves on the same bus.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The isRegistered check avoids a second register call, which EventBus rejects with an
        // exception, when this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        // Removing on pause pairs with adding on resume, so the same listener is never registered
        // twice across pause and resume cycles.
        resourceBindedPictures();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        if (fillDecor) {
            numberInitiateExecutor();
        }
    }

    /**
     * 设置底部虚拟导航栏背景
     *
     * @param colorId color 下的颜色int
     */
    protected void setNavigationBarColor(int colorId) {
        try {
            // Failures such as an unknown colour resource are swallowed, leaving the previous
            // navigation bar colour.
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, colorId));
        } catch (Exception e) {
        }
    }

    protected void setStatusMode(boolean dc) {
        if (dc) {
            StatusBarUtil2.setLightStatusBarIcons(this);
        } else {
            StatusBarUtil2.setFullScreen(this);
        }
    }

    /**
     * 让布局延伸到导航栏下方，并设置导航栏颜色
     */
    protected void hideNavigationBar(int colorId) {
        // OR-ing keeps the visibility flags already set and adds LAYOUT_HIDE_NAVIGATION, which
        // lays content out behind the navigation bar without hiding the bar.
        int ui = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(ui);
        setNavigationBarColor(colorId);
    }

    /**
     * 设置底部虚拟导航栏背景
     *
     * @param colorStr 颜色代码，如#000000
     */
    protected void setNavigationBarColor(String colorStr) {
        try {
            // Color.parseColor throws for a string such as "000000" with no leading #, which is
            // swallowed here and leaves the colour unchanged.
            getWindow().setNavigationBarColor(Color.parseColor(colorStr));
        } catch (Exception e) {
        }
    }

    protected void setStatusMode() {
        // The channel check picks transparent full screen with a fixed navigation bar colour,
        // otherwise StatusBarUtil2's light status bar styling.
        if (ScreenUtils.isChannelAa()) {
            StatusBarUtil2.setTransparentFullScreen(this);
            getWindow().setNavigationBarColor(Color.parseColor("#000001"));
        } else {
            StatusBarUtil2.applyLightStatusBar(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean additionSpelling() {
        // super.isDestroyed() is the framework's own flag; the protected isDestroyed field is a
        // separate value this class flips in onCreate and onDestroy.
        return super.isDestroyed();
    }

    private void numberInitiateExecutor() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onKeyboardStateChangedListener);
    }

    private void resourceBindedPictures() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onKeyboardStateChangedListener);
    }

    /**
     * 对内容视图做系统栏相关的布局调整
     */
    protected void assistActivity() {
        WindowInsetsHelper.apply(findViewById(android.R.id.content));
    }

    protected void beforeSetContentView() {

    }

    /**
     * 开启后在 onResume 时注册键盘状态监听
     */
    protected void enableKeyboardStateListener(boolean fillDecor) {
        this.fillDecor = fillDecor;
    }

    /**
     * 键盘状态发生变化时调用
     *
     * @param opening        是否开启
     * @param keyboardHeight 键盘高度
     */
    protected void onKeyboardStateChanged(boolean opening, int keyboardHeight) {

    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 请求推送奖励数据，并跳转到福利页
     */
    public void getPushRewardData(String tu_id, String event, PromptEvent event2) {
        // Requests v1/rewards/{tu_id}/tu; on success the popup's title, content, first two button
        // texts and gift list are handed to the welfare activity through ARouter.
        HttpHelper.get("v1/rewards/" + tu_id + "/tu", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject t, String msg) {
                super.onSuccess(t, msg);

                // popupBlocked is checked again because it can change while the request is in
                // flight; the event is then saved as in CmMsg instead of navigating.
                if (AppState.popupBlocked) {
                    ReviewHelper.savePushConfig(event2);
                    AppState.promptPending = true;
                    return;
                }

                String json = t.toJSONString();

                UEDWrapCustomBean bean = GsonInstrumentation.fromJson(new Gson(), json, UEDWrapCustomBean.class);
                PopupBean data = bean.getPopup();
                // Button texts fall back to an empty string: with one button okButton gets its
                // text and cancelButton is empty, and with none both are empty.
                ARouter.getInstance().build("/main/welfare_activity")
                        .withString("title", data.getTitle())
                        .withString("tu_id", tu_id)
                        .withString("event", event)
                        .withString("content", data.getContent())
                        .withString("okButton", data.getButtons() != null && data.getButtons().size() > 0 ? data.getButtons().get(0).getText() : "")
                        .withString("cancelButton", data.getButtons() != null && data.getButtons().size() > 1 ? data.getButtons().get(1).getText() : "")
                        .withStringArrayList("gifts", data.getGifts())
                        .navigation();

                // Called right after navigation so the popup enter and exit animations apply to
                // opening the welfare activity.
                overridePendingTransition(R.anim.popupEnter, R.anim.popupExit);

            }
        });
    }

    public boolean isDestroyedCompatible() {
        return additionSpelling();
    }

    public boolean isForeground() {
        return isForeground;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 直接调用父类 finish，不执行本类的转场处理
     */
    protected void superFinish() {
        super.finish();
    }


}
