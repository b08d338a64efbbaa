/*
 * Previews one video, passed as the "video_path" extra, in a looping player, and lets the user
 * mute it, mark it private and send it. initView reads the intent and wires every control, and it
 * closes the screen at once when the path is missing or empty. Sending posts EventBus events and
 * then finishes: a private send posts YLActionbarSure, a plain send posts PKSState, and both then
 * post XVCompressHandler. The onPause, onResume and onDestroy overrides keep GSYVideoManager's
 * shared playback state in step with this activity's lifecycle.
 */
package io.rong.imkit.activity;

import core.AppSettings;
import org.greenrobot.eventbus.EventBus;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.base.IBYErrorActivity;
import com.galrafen.you.libs.widget.PQJChild;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import com.alibaba.android.arouter.launcher.ARouter;


import app.util2.ScreenUtils;

import io.rong.imkit.R;
import io.rong.imkit.event.PKSState;
import io.rong.imkit.event.XVCompressHandler;
import io.rong.imkit.event.YLActionbarSure;
import io.rong.imkit.widget.UJGLoader;

import java.io.File;

import app.util2.CurrencyUtils;
import app.util2.ImageToast;
import app.util2.MediaFileUtil;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import com.danikula.videocache.HttpProxyCacheServer;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class VVCLongNearActivity extends IBYErrorActivity {


    /**
     * The control views are looked up inside this player view rather than in the activity layout,
     * so they must belong to the player's own layout.
     */
    UJGLoader mPlayer;
    View mView;
    ImageView mIvClose, mIvDelete, mIvCheck, mIvMute;
    TextView mtvsend;
    LinearLayout mllCheck;
    /**
     * mUrl holds the raw intent path. urls holds what the player was first set up with, which for
     * remote paths is the image loader's proxy URL.
     */
    String mUrl;
    String urls;
    /**
     * isprivate picks the send path, and isUseError makes sure onPlayError retries only once.
     */
    boolean isMute, isprivate, isUseError;
    private HttpProxyCacheServer paddingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_detail);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setStatusMode();
        initView();
    }

    private void initView() {
        mPlayer = findViewById(R.id.player);
        mView = findViewById(R.id.view);
        mIvClose = mPlayer.findViewById(R.id.iv_closed);
        mIvDelete = mPlayer.findViewById(R.id.iv_delete);
        mtvsend = mPlayer.findViewById(R.id.tv_send);
        mIvCheck = mPlayer.findViewById(R.id.tvCheck);
        mllCheck = mPlayer.findViewById(R.id.ll_check);
        mIvMute = mPlayer.findViewById(R.id.iv_mute);
        // Sizes mView as a square matching the screen width. The cast requires mView's parent to
        // be a LinearLayout.
        LinearLayout.LayoutParams liaprams = (LinearLayout.LayoutParams) mView.getLayoutParams();
        liaprams.height = ScreenUtils.getScreenWidth();
        liaprams.width = ScreenUtils.getScreenWidth();
        mView.setLayoutParams(liaprams);
        if (ScreenUtils.isChannelAa()) {
            mtvsend.setBackgroundResource(R.drawable.fpz_header_fall);
        } else {
            mtvsend.setBackgroundResource(R.drawable.li_recieve);
        }
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent() != null && getIntent().getStringExtra("video_path") != null && !getIntent().getStringExtra("video_path").isEmpty()) {
            mUrl = getIntent().getStringExtra("video_path");
            // PlayerFactory.setPlayManager is a static GSYVideoPlayer setting, so it selects the
            // Exo2 engine for every player created after this point, not just this one.
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            // Remote URLs go through the image loader's play URL, with the token appended on the
            // app's own server. Local paths and a missing loader use the path as given.
            if (mUrl != null && mUrl.startsWith("http") && WMInject.getInstance().getImageLoader() != null) {
                urls = WMInject.getInstance().getImageLoader().getProxyUrl(mUrl.startsWith("http") ? CurrencyUtils.withToken(mUrl) : mUrl);
            } else {
                urls = mUrl;
            }
            mPlayer.setUp(urls, true, "");
            mPlayer.setLooping(true);
            mPlayer.startPlayLogic();
            mIvDelete.setVisibility(View.GONE);
            if (getIntent().getLongExtra("time", 0) == 0) {
                mtvsend.setVisibility(View.GONE);
                mIvDelete.setVisibility(View.GONE);
            }
            // Only onPlayError does anything. Every other callback is an empty override required
            // by the VideoAllCallBack interface.
            mPlayer.setVideoAllCallBack(new VideoAllCallBack() {
                @Override
                public void onStartPrepared(String url, Object... objects) {

                }

                @Override
                public void onPrepared(String url, Object... objects) {

                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {

                }

                @Override
                public void onClickStartError(String url, Object... objects) {

                }

                @Override
                public void onClickStop(String url, Object... objects) {

                }

                @Override
                public void onClickStopFullscreen(String url, Object... objects) {

                }

                @Override
                public void onClickResume(String url, Object... objects) {

                }

                @Override
                public void onClickResumeFullscreen(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbar(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbarFullscreen(String url, Object... objects) {

                }

                @Override
                public void onAutoComplete(String url, Object... objects) {

                }

                @Override
                public void onComplete(String url, Object... objects) {

                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {

                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {

                }

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {

                }

                @Override
                public void onEnterSmallWidget(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekVolume(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekPosition(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekLight(String url, Object... objects) {

                }

                @Override
                public void onPlayError(String url, Object... objects) {
                    // retry once with the token appended to remote urls on the app's own server
                    if (mUrl != null && !isUseError) {
                        // The retry sets up mUrl directly, skipping the proxy URL used at first.
                        // Because isUseError becomes true after this call, a second error leaves
                        // playback stopped.
                        mPlayer.setUp(mUrl.startsWith("http") ? CurrencyUtils.withToken(mUrl) : mUrl, true, "");
                        mPlayer.startPlayLogic();
                        isUseError = true;
                    }
                }

                @Override
                public void onClickStartThumb(String url, Object... objects) {

                }

                @Override
                public void onClickBlank(String url, Object... objects) {

                }

                @Override
                public void onClickBlankFullscreen(String url, Object... objects) {

                }
            });
            mIvMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Muting goes through GSYVideoManager's shared instance, and the icon is
                    // swapped to match the new state.
                    if (isMute) {
                        isMute = false;
                        GSYVideoManager.instance().setNeedMute(false);
                        mIvMute.setImageResource(R.drawable.with_i3_sticker_workaround);
                    } else {
                        mIvMute.setImageResource(R.drawable.attacher_dislike);
                        GSYVideoManager.instance().setNeedMute(true);
                        isMute = true;
                    }

                }
            });
            mtvsend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A private send runs mainCyclicSelector, which checks duration and size and
                    // posts YLActionbarSure. Otherwise transformationMethod_l posts PKSState with
                    // no checks.
                    if (isprivate) {
                        mainCyclicSelector();
                    } else {
                        transformationMethod_l();
                    }

                }
            });
            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking is always allowed. Checking needs a VIP account, or else the
                    // premium dialog, whose onPaySuccess callback sets the flag later. If the
                    // dialog is closed without paying, the flag stays false.
                    if (isprivate) {
                        isprivate = false;
                        mIvCheck.setImageResource(R.drawable.im_check_unchecked);
                    } else if (AppSettings.getInstance().isVip()) {
                        isprivate = true;
                        mIvCheck.setImageResource(R.drawable.im_check_checked);
                    } else {
                        PQJChild.showPremiumDialog(VVCLongNearActivity.this, "", 4, new PQJChild.FFGTransformationActivity() {
                            @Override
                            public void onPaySuccess() {
                                isprivate = true;
                                mIvCheck.setImageResource(R.drawable.im_check_checked);
                            }
                        }, null, "");
                    }


                }
            });
            // For remote paths the checkbox is hidden and isprivate is forced to true, so sending
            // always takes mainCyclicSelector's remote branch. With "LocalPath" the checkbox is
            // hidden and isprivate stays false, so sending goes to transformationMethod_l.
            if (getIntent() != null && getIntent().getStringExtra("video_path") != null && getIntent().getStringExtra("video_path").startsWith("http")) {
                mllCheck.setVisibility(View.GONE);
                isprivate = true;
            } else if (getIntent() != null && getIntent().getBooleanExtra("LocalPath", false)) {
                mllCheck.setVisibility(View.GONE);
            } else {
                mllCheck.setVisibility(View.VISIBLE);
            }
            // This can only make the send button visible. It never hides a button that is already
            // shown.
            if (getIntent().getBooleanExtra("needsend", false)) {
                mtvsend.setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }


    }

    /**
     * Remote videos post the "public_url" extra with flag true. Local videos must pass the
     * duration and size checks, and a failed check returns without closing the screen. If
     * resolving the file throws, a toast is shown and the screen stays open without posting
     * YLActionbarSure or XVCompressHandler.
     */
    private void mainCyclicSelector() {
        Uri video = Uri.parse(getIntent().getStringExtra("video_path"));
        if (getIntent().getStringExtra("video_path") != null && getIntent().getStringExtra("video_path").startsWith("http")) {
            // The remote branch sends the separate "public_url" extra rather than video_path, and
            // skips the duration and size checks.
            EventBus.getDefault().post(new YLActionbarSure(Uri.parse(getIntent().getStringExtra("public_url")), getIntent().getLongExtra("time", 1000), true));
            EventBus.getDefault().post(new event.RemoteVideoEvent());
        } else {
            if (TextUtils.isEmpty(video.getScheme())) {
                video = Uri.parse("file://" + getIntent().getStringExtra("video_path"));
            }
            // Duration is in milliseconds and must fall between 1000 and 60000 inclusive. For
            // example, 60001 and 999 are both rejected. A missing extra defaults to 1000 and
            // passes.
            if (getIntent().getLongExtra("time", 1000) > 60000) {
                new ImageToast(this, "Please be less than 60s", 2).show();
                return;
            }
            if (getIntent().getLongExtra("time", 1000) < 1000) {
                new ImageToast(this, "Please upload at least 1s", 2).show();
                return;
            }
            try {
                // The limit is 50 * 1024 * 1024 = 52,428,800 bytes. Anything larger is rejected
                // with a toast and the screen stays open.
                if (MediaFileUtil.getFileSize(new File(ScreenUtils.getFilePathFromUri(video, getContentResolver()))) > 50 * 1024 * 1024) {
                    new ImageToast(this, "Please be less than 50m", 2).show();
                    return;
                }
                EventBus.getDefault().post(new YLActionbarSure(video, getIntent().getLongExtra("time", 1000), false));
            } catch (Exception e) {
                e.printStackTrace();
                new ImageToast(this, "Unable to read this video", 2).show();
                return;
            }
        }
        // This line is reached after the remote post or a successful local post, so
        // XVCompressHandler always follows the YLActionbarSure event.
        EventBus.getDefault().post(new XVCompressHandler());
        finish();

    }

    /**
     * Posts PKSState with the scheme-normalized URI and the duration, which defaults to 1000.
     * Unlike mainCyclicSelector, it checks neither length nor size, so every tap on this path
     * sends the video and closes the screen.
     */
    private void transformationMethod_l() {
        Uri video = Uri.parse(getIntent().getStringExtra("video_path"));
        if (TextUtils.isEmpty(video.getScheme())) {
            video = Uri.parse("file://" + getIntent().getStringExtra("video_path"));
        }
        EventBus.getDefault().post(new PKSState(video, getIntent().getLongExtra("time", 1000)));
        EventBus.getDefault().post(new XVCompressHandler());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing all videos frees the shared player once this screen goes away, so playback
        // does not continue after the activity is closed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming through GSYVideoManager stops playback while the activity is in the
        // background and restarts it on return.
        GSYVideoManager.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();

    }

    /**
     * Builds a cache file name from the URL's path plus ".mp4", so "/v/clip" becomes
     * "/v/clip.mp4". Host and query are dropped, which means URLs that differ only in those parts
     * get the same name.
     */
    public class VESSpeed implements com.danikula.videocache.file.FileNameGenerator {
        @Override
        public String generate(String url) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath() + ".mp4";
            return path;
        }
    }
}
