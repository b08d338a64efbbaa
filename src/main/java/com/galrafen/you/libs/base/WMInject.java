/*
 * Application subclass that starts the app's libraries in onCreate and then hands out shared
 * services through a static instance. onCreate sets the instance and builds the task tracker,
 * local storage, router, HTTP base, chat kit and Facebook SDK. It then runs the analytics setup in
 * a fixed order: ThinkingData first, then Adjust, then super properties, because the later two
 * read the thinkingAnalytics field the first one sets. Adjust attribution callbacks feed back into
 * ThinkingData user properties and post the device's ad id to the server. The video proxy cache is
 * built lazily on first request.
 */
package com.galrafen.you.libs.base;

import core.AppConfig;
import core.AppSettings;

import android.app.Application;
import android.text.TextUtils;

import app.util2.ActivityHolder;
import app.util2.PrefsProxy;
import app.util2.ScreenUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.FacebookSdk;
import com.flipped.gobump.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.galrafen.you.libs.bean.AdIdBean;
import com.galrafen.you.libs.bean.UQTipsCommit;
import com.galrafen.you.libs.http.HttpConfig;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.VESSpeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage.CacheDirProvider;

import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;

import org.json.JSONException;

@Instrumented
public class WMInject extends Application {
    public static boolean enabled = true;
    /**
     * Set at the start of onCreate; getInstance returns null before that, so code that runs
     * earlier cannot use it.
     */
    private static WMInject instance;
    private ThinkingAnalyticsSDK thinkingAnalytics;
    /**
     * Created in onCreate, and also used as the source of the current activity for ActivityHolder.
     */
    private KPTaskArrow taskArrow;
    /**
     * Built on the first getImageLoader call; stays null while no cache directory is available.
     */
    private HttpProxyCacheServer imageLoader;

    /**
     * Returns null when CacheDirProvider gives no directory, so getImageLoader tries again on its
     * next call. Otherwise the proxy caches in that directory up to 1073741824 bytes (2^30, one
     * GiB), with file names from VESSpeed.
     */
    private HttpProxyCacheServer createImageLoader()
    {
        if(CacheDirProvider.getCacheDir(WMInject.getInstance())==null){
            return null;
        }
        return new HttpProxyCacheServer.Builder(this)
                .cacheDirectory(CacheDirProvider.getCacheDir(WMInject.getInstance()))
                .fileNameGenerator(new VESSpeed())
                .maxCacheSize(1073741824L)
                .build();
    }

    /**
     * Sends the Adjust ad id, this install's AppConfig.udid and the raw attribution JSON as one
     * JSON body to v1/ad_devices, relative to the server set on HttpConfig in onCreate; the
     * success callback adds nothing beyond the base handler.
     */
    private void postAdDevice(String adID, String attributionJson) {
        Gson gson = new Gson();

        String attribution = attributionJson;
        AdIdBean addId = new AdIdBean(adID, AppConfig.udid, attribution);
        UQTipsCommit commit = new UQTipsCommit(addId);
        HttpHelper.postByJson("v1/ad_devices", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
            }
        }, GsonInstrumentation.toJson(gson, commit));
    }

    /**
     * Creates the client lazily with the same app id and receiver as initThinkingAnalytics. After
     * onCreate the field is already set and is returned as is; a call before onCreate's setup gets
     * a client without the auto-tracking and third-party sharing that initThinkingAnalytics turns
     * on.
     */
    public ThinkingAnalyticsSDK getThinkingAnalytics() {

        if (thinkingAnalytics == null) {
            TDConfig config = TDConfig.getInstance(WMInject.this, "YOUR_THINKINGDATA_APP_ID", "https://global-receiver-ta.thinkingdata.cn");
            config.setMode(TDConfig.ModeEnum.NORMAL);
            thinkingAnalytics = ThinkingAnalyticsSDK.sharedInstance(config);
        }
        return thinkingAnalytics;
    }

    /**
     * Must run after initThinkingAnalytics, since the first line reads the distinct id from the
     * thinkingAnalytics field. The session callback parameters are added before Adjust.onCreate so
     * they are in place when the SDK starts.
     */
    public void initAdjust() {
        Adjust.addSessionCallbackParameter("ta_distinct_id", thinkingAnalytics.getDistinctId());
        Adjust.addSessionCallbackParameter("env", "prod");
        Adjust.addSessionCallbackParameter("udid", AppConfig.udid);
        // The account id is added only when settings exist and a non-empty user id is stored, so a
        // signed-out start carries just the distinct id, env and udid.
        if (AppSettings.getInstance() != null && !TextUtils.isEmpty(AppSettings.getInstance().getUserId())) {
            Adjust.addSessionCallbackParameter("ta_account_id", AppSettings.getInstance().getUserId());
        }
        String appToken = this.getResources().getString(R.string.adjustAppToken);
        AdjustConfig config = new AdjustConfig(this, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        // Logging is silenced, and sending continues while the app is in the background.
        config.setLogLevel(LogLevel.SUPRESS);
        config.setSendInBackground(true);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                // Only a non-empty adid is stored under adjust_adid and reported to the server;
                // the JSON is the whole attribution object, with NaN and infinite floats written
                // out instead of rejected.
                if (adjustAttribution != null && !TextUtils.isEmpty(adjustAttribution.adid)) {
                    PrefsProxy.getStore().put("adjust_adid", adjustAttribution.adid);

                    Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();

                    String json = null;
                    if (gson instanceof Gson)
                        json = GsonInstrumentation.toJson(gson, adjustAttribution);
                    else
                        json = gson.toJson(adjustAttribution);

                    postAdDevice(adjustAttribution.adid, json);
                }
                // The adjust_id user property is set on every callback, even when the branch above
                // skipped an empty adid.
                org.json.JSONObject properties = new org.json.JSONObject();

                try {
                    properties.put("adjust_id", adjustAttribution.adid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (thinkingAnalytics != null)
                    thinkingAnalytics.user_set(properties);
            }
        });
        Adjust.onCreate(config);
        // Reads the Google advertising id asynchronously and stores it under google_id only when
        // it is non-empty.
        Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {

            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                if (!TextUtils.isEmpty(googleAdId)) {
                    PrefsProxy.getStore().put("google_id", googleAdId);
                }
            }
        });

    }

    /**
     * Replaces the thinkingAnalytics field and turns on automatic install, start and end events.
     * It also copies the device id and distinct id into preferences under te_device_id and
     * te_distinct_id for other code to read.
     */
    public void initThinkingAnalytics() {
        TDConfig config = TDConfig.getInstance(WMInject.this, "YOUR_THINKINGDATA_APP_ID", "https://global-receiver-ta.thinkingdata.cn");
        config.setMode(TDConfig.ModeEnum.NORMAL);
        thinkingAnalytics = ThinkingAnalyticsSDK.sharedInstance(config);
        thinkingAnalytics.enableThirdPartySharing(4);
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        thinkingAnalytics.enableAutoTrack(eventTypeList);
        PrefsProxy.getStore().put("te_device_id", thinkingAnalytics.getDeviceId());
        PrefsProxy.getStore().put("te_distinct_id", thinkingAnalytics.getDistinctId());
    }

    /**
     * Super properties are attached to the events the client sends after this call. event_time is
     * read once here, so every such event carries the onCreate time, not its own; device_id is
     * whatever Adjust.getAdid returns at that moment.
     */
    public void setThinkingSuperProperties() {
        org.json.JSONObject jsonObject3 = new org.json.JSONObject();
        try {
            jsonObject3.put("device_id", Adjust.getAdid());
            jsonObject3.put("event_time", System.currentTimeMillis());
            jsonObject3.put("package_name", ScreenUtils.getPackageName(WMInject.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        thinkingAnalytics.setSuperProperties(jsonObject3);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate, so getInstance is non-null from here on.
        WMInject.instance = this;
        taskArrow = new KPTaskArrow(this);
        MMKV.initialize(this);
        registerRoutes();
        ARouter.init(this);
        HttpConfig.getInstance().setBaseContext(this).setServer(getString(R.string.server_url));
        // A method reference, so each ActivityHolder lookup asks taskArrow for the activity
        // current at that time rather than a value captured now.
        ActivityHolder.setProvider(taskArrow::getCurrentActivity);
        // The chat kit is initialised before its message types and list item providers are
        // registered below.
        RongIM.init(this, getString(R.string.im_app_key), false);
        // The app's own message types and their chat list items (the unknown-message item last: it takes any message).
        for (Class<? extends io.rong.imlib.model.MessageContent> type : java.util.Arrays.asList(io.rong.imkit.MatchMessage.class, io.rong.imkit.ChatRequestMessage.class, io.rong.imkit.LocalMessage.class, io.rong.imkit.PrivateImageMessage.class, io.rong.imkit.VideoMediaMessage.class, io.rong.imkit.CWLoadPerson.class, io.rong.imkit.YRExecutorExcel.class, io.rong.imkit.PDRelative.class)) {
            io.rong.imlib.RongIMClient.registerMessageType(type);
        }
        for (io.rong.imkit.conversation.messgelist.provider.IMessageProvider provider : new io.rong.imkit.conversation.messgelist.provider.IMessageProvider[]{new io.rong.imkit.conversation.messgelist.provider.AvatarPairProvider(), new io.rong.imkit.conversation.messgelist.provider.ChatRequestProvider(), new io.rong.imkit.conversation.messgelist.provider.LocalMessageProvider(),
                new io.rong.imkit.conversation.messgelist.provider.PrivateImageMessageItemProvider(), new io.rong.imkit.conversation.messgelist.provider.PrivateVideoMessageItemProvider(), new io.rong.imkit.conversation.messgelist.provider.BurnImageMessageItemProvider(), new io.rong.imkit.conversation.messgelist.provider.PublicVideoMessageItemProvider(), new io.rong.imkit.conversation.messgelist.provider.UnknownMessageProvider()}) {
            io.rong.imkit.config.RongConfigCenter.conversationConfig().addMessageProvider(provider);
        }
        // The app's pager for an image message in place of the kit's.
        io.rong.imkit.utils.RouteUtils.registerActivity(io.rong.imkit.utils.RouteUtils.RongActivityType.PicturePagerActivity, io.rong.imkit.activity.VInfoActivity.class);
        // On a device FacebookInitProvider does this before the first screen; not every host runs providers.
        FacebookSdk.sdkInitialize(this);
        initThinkingAnalytics();
        initAdjust();
        setThinkingSuperProperties();
    }

    /**
     * ARouter finds its generated route groups by scanning the installed dex files; where there
     * are none (a JVM), they are registered here first. Registering twice is harmless.
     */
    private static void registerRoutes() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        // The two generated root classes fill one map from group name to group class.
        new com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi().loadInto(groups);
        new com.alibaba.android.arouter.routes.ARouter$$Root$$app().loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> e : groups.entrySet()) {
            try {
                // Each group is built with its public no-argument constructor; a failure throws
                // IllegalStateException naming the group, which ends onCreate.
                LogisticsCenter.addRouteGroupDynamic(e.getKey(), e.getValue().getConstructor().newInstance());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("cannot register route group " + e.getKey(), ex);
            }
        }
    }

    /** Not called on a device; a test host calls it at the end of each run, so ARouter starts afresh. */
    @Override
    public void onTerminate() {
        ARouter.getInstance().destroy();
        super.onTerminate();
    }

    public static WMInject getInstance() {
        return instance;
    }

    /** The Kotlin callers' name (teInstance) for getThinkingAnalytics. */
    public ThinkingAnalyticsSDK getTeInstance() {
        return getThinkingAnalytics();
    }

    public KPTaskArrow getTaskArrow() {
        return taskArrow;
    }

    /**
     * Returns null while no cache directory exists, so callers must check; the next call retries
     * the build.
     */
    public HttpProxyCacheServer getImageLoader() {
        if (imageLoader == null) {
            imageLoader =createImageLoader() ;
        }
        return imageLoader;
    }
}
