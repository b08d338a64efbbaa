/*
 * Shows the signed-in user's own profile and premium status. onCreate inflates and binds the
 * layout, registers with EventBus, injects the uid extra and styles the window, then initView
 * sizes views and wires the premium and purchase buttons. Every onResume reloads two things:
 * captureParse reads v1/me into profileBean and the profile views, and refreshPrivileges reads
 * v1/privileges and picks one of three premium states. One of those states runs a per-second
 * countdown held in timerDisposable. PremiumStateEvent and the payment dialog's callback rerun
 * refreshPrivileges, and onDestroy disposes the countdown and unregisters.
 */
package com.norrero.moon.me;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.bean.KEJDescriptionScaleBean;
import com.bumptech.glide.Glide;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.IBYErrorActivity;
import com.galrafen.you.libs.bean.PrivilegesBean;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.PQJChild;
import com.galrafen.you.libs.widget.image.AvatarImageView;

import com.bumptech.glide.load.model.GlideUrl;

import event.PremiumStateEvent;

import app.util2.ScreenUtils;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.concurrent.TimeUnit;

import app.util2.CountryFlagUtil;
import app.util2.ImageLoader;
import app.util2.ImageLoader2;
import app.util2.JsonParser;
import app.util2.ToastUtil;
import app.util2.PrefsProxy;
import app.util2.TimeFormat;

import org.greenrobot.eventbus.Subscribe;

import core.AppSettings;
import org.greenrobot.eventbus.EventBus;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Opened through ARouter at this path; the optional "uid" extra is copied into userId when
 * onCreate injects.
 */
@Route(path = "/me/profile_activity")
public class ProfileActivity extends IBYErrorActivity {
	/**
	 * The last profile parsed by captureParse; it stays null until the first v1/me response
	 * succeeds.
	 */
	KEJDescriptionScaleBean    profileBean;
	@Bind(R.id.iv_myprofile_avatar)
	AvatarImageView         mIvAvatar;
	@Bind(R.id.tv_me_address)
	TextView                mTvAddress;
	@Bind(R.id.tv_me_name)
	TextView                mTvName;
	@Bind(R.id.tv_me_age)
	TextView                mTvAge;
	@Bind(R.id.tv_me_mtagnum)
	TextView                mTvmyTagnum;
	@Bind(R.id.tv_me_fav_tagnum)
	TextView                mTvFavTagNum;
	@Bind(R.id.tv_vip_tag)
	TextView                mTvVipTag;
	@Bind(R.id.tv_subscribed)
	TextView                tvSubscribed;
	@Bind(R.id.tv_vip_day_title)
	TextView                mTvVipDayTitle;
	@Bind(R.id.tv_me_private_photo)
	TextView                mtvMePrivatePhoto;
	@Bind(R.id.tv_me_private_video)
	TextView                mtvMePrivateVideo;
	@Bind(R.id.tv_me_flash_chat)
	TextView                mtvMeFlashChat;
	@Bind(R.id.iv_vip_tag)
	ImageView               ivVipTag;
	@Bind(R.id.rl_vip_layout)
	RelativeLayout          mRlVipLayout;
	@Bind(R.id.iv_me_btn_private_photo)
	ImageView               mIvMeBtnPrivate;
	@Bind(R.id.iv_me_btn_private_video)
	ImageView               mIvMeBtnVideo;
	@Bind(R.id.iv_me_btn_flash_chat)
	ImageView               mIvMeBtnFlashChat;
	@Bind(R.id.iv_vip_bg)
	ImageView               ivVipBg;
	@Bind(R.id.iv_me_profile_bg)
	ImageView               mIvMeProfileBg;
	@Bind(R.id.tv_premium_right)
	TextView                mTvPremiumRight;
	@Bind(io.rong.imkit.R.id.pag_bg)
	PAGView                 mPagView;
	@Bind(R.id.view)
	View                    mView;
	/**
	 * Set by ARouter.getInstance().inject in onCreate from the "uid" extra; it stays null when the
	 * intent carries none.
	 */
	@Autowired(name = "uid")
	String                  userId;
	@Bind(R.id.ll_me_video)
	LinearLayout                       mVideoLl;
	@Bind(R.id.ll_me_photo)
	LinearLayout                       mPhotoLl;
	@Bind(R.id.ll_meprofile_private)
	LinearLayout                       mPrivateLl;
	/**
	 * Owns the countdown subscription from refreshPrivileges. A new countdown disposes the old one
	 * before replacing it, and it is also disposed when the user turns out to be VIP and in
	 * onDestroy.
	 */
	private Disposable            timerDisposable;
	String cachedText = "";

	private void initView() {
		// The cast assumes mView's parent is a RelativeLayout. Height and width get the same
		// value, so the view is square.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)  mView.getLayoutParams();
		params.height = ScreenUtils.getScreenSize();
		params.width = ScreenUtils.getScreenSize();
		mView.setLayoutParams(params);
		ImageLoader2.load(ProfileActivity.this,  mIvMeProfileBg, io.rong.imkit.R.drawable.each_swipe_instance);
		// Only this path makes the private photo, video and entry rows visible; otherwise they
		// keep the visibility the layout gives them.
		if (!AppSettings.getInstance().shouldHidePrivateContent()) {
			mPhotoLl.setVisibility(View.VISIBLE);
			mVideoLl.setVisibility(View.VISIBLE);
			mPrivateLl.setVisibility(View.VISIBLE);
		}
		// Posts a "boost" event stamped with the current time, then opens the premium screen.
		mRlVipLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpHelper.post("v1/events", new QLEMore(), "event_name", "boost", "ts", System.currentTimeMillis());
				ARouter.getInstance().build("/me/premium_activity").navigation();
			}
		});
		// The three purchase buttons differ only in the number passed to openProductSelect: 1, 2
		// and 3.
		mIvMeBtnPrivate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProductSelect(1, "boost/select_product");
			}
		});
		mIvMeBtnVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProductSelect(2, "boost/select_product");
			}
		});
		mIvMeBtnFlashChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProductSelect(3, "boost/select_product");
			}
		});
		ImageLoader.loadCroppedResource(ivVipBg, R.drawable.stats_receiver_cache,
		                                                                                 getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.bodyOpen),
		                                                                                 getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.bodyOpen),
		                                                                                 0, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before ButterKnife.bind, and bind before initView, because
		// initView uses the bound fields at once.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ou_actions_msguser);
		ButterKnife.bind(this);
		// The isRegistered check avoids EventBus's exception for registering the same subscriber
		// twice; onDestroy unregisters it.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
		// Injection only sets userId; nothing later in onCreate depends on it.
		ARouter.getInstance().inject(this);
		Window window = getWindow();
		// Clearing the translucent flags lets the status bar color take effect. The layout flags
		// then draw content under the status bar, with dark status icons.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.setStatusBarColor(getResources().getColor(io.rong.imkit.R.color.evaluateUnbindFreckles));
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		cachedText = "";
		initView();

		// Posts the same "boost" event as the VIP layout click, once per creation rather than once
		// per resume.
		HttpHelper.post("v1/events", new QLEMore(), "event_name", "boost", "ts", System.currentTimeMillis());

		// Shows a placeholder avatar right away; captureParse replaces it with the first cover
		// image when v1/me answers.
		ImageLoader.loadResourceImage(mIvAvatar, R.drawable.hacky_privilleges);
	}
	
	@Override
	protected void onDestroy() {
		// Disposing stops any further countdown ticks from writing to this activity's views after
		// it is destroyed.
		super.onDestroy();
		if (timerDisposable != null) {
			timerDisposable.dispose();
			timerDisposable = null;
		}
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onResume() {
		// Both requests run on every resume, so returning from the edit, settings or premium
		// screens shows fresh data. They fill separate views, so the order of their responses does
		// not matter.
		super.onResume();
		refreshPrivileges();
		captureParse();

	}

	/**
	 * These six ids match the listeners in ProfileActivity$$ViewBinder; an id added here also
	 * needs a listener there, or clicks on it never arrive.
	 */
	@OnClick({R.id.iv_back,  R.id.ll_meprofile_private,  R.id.ll_meprofile_settings, R.id.ll_meprofile_help, R.id.iv_myprofile_avatar, R.id.ll_meprofile_edit})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;


			case R.id.ll_meprofile_private:
				// The boolean extra tells the private photo screen that it was opened from this
				// profile.
				ARouter.getInstance().build("/me/private_photo_activity").withBoolean("comeFromMeProfile", true).navigation();
				break;
			case R.id.ll_meprofile_settings:
				ARouter.getInstance().build("/me/settings_activity").navigation();
				break;
			case R.id.ll_meprofile_help:
				PQJChild.showCopyUidDialog(ProfileActivity.this, true);
				break;
			// The avatar and the edit row open the same edit screen.
			case R.id.iv_myprofile_avatar:
				ARouter.getInstance().build("/me/editdata_activity").navigation();
				break;
			case R.id.ll_meprofile_edit:
				ARouter.getInstance().build("/me/editdata_activity").navigation();
				break;
			default:
				break;
		}
	}
	
	private void captureParse() {
		// On failure the error's toString is shown as a toast and every profile view keeps its old
		// value.
		HttpHelper.get("v1/me", new QLEMore<JSONObject>() {
			       @Override
			       public void onError(Throwable e) {
				       super.onError(e);
				       ToastUtil.showToast(e.toString());
			       }
			       
			       @SuppressLint("SetTextI18n")
			       @Override
			       protected void onSuccess(JSONObject data, String msg) {
				       super.onSuccess(data, msg);
				       // The parsed bean drives the views below, and the raw JSON is saved to
				       // AppSettings, so both copies come from the same response.
				       profileBean = JsonParser.parseObject(data, KEJDescriptionScaleBean.class);
				       AppSettings.getInstance().saveProfile(data);
				       // Glide starts only while the activity is alive, because a load for a
				       // destroyed activity throws; the text updates below run either way.
				       if(ScreenUtils.isActivityAlive(getActivity())){
					       Glide.with(ProfileActivity.this)
							       .load(new GlideUrl(profileBean.getCovers().get(0).getUrl()))
							       .placeholder(R.drawable.hacky_privilleges)
							       .into(mIvAvatar);
				       }
				       // The nick name gets a trailing comma, so "Mia" shows as "Mia,".
				       mTvName.setText(profileBean.getNick_name() + ",");
				       mTvAge.setText(profileBean.getAge());
				       // "Austin, TX, US" shows "Austin, TX" followed by the flag for "US"; an address
				       // without a comma shows as it is.
				       mTvAddress.setText(CountryFlagUtil.addressWithFlag(ProfileActivity.this, profileBean.getAddress()));
				       
				       // A null list shows "0", and a list of three features shows "3"; the
				       // favorites count below follows the same rule.
				       if (profileBean.getMyfeatures() != null) {
					       mTvmyTagnum.setText(profileBean.getMyfeatures().size() + "");
				       } else {
					       mTvmyTagnum.setText("0");
				       }
				       if (profileBean.getFavfeatures() != null) {
					       mTvFavTagNum.setText(profileBean.getFavfeatures().size() + "");
				       } else {
					       mTvFavTagNum.setText("0");
				       }
				       //refresh current user cache
				       UserInfo info = new UserInfo(profileBean.getId(), profileBean.getNick_name(), Uri.parse(profileBean.getCovers().get(0).getUrl()));
				       // Puts the new nick name and first cover URL into RongCloud's user cache,
				       // so IM screens show the same identity as this profile.
				       RongUserInfoManager.getInstance().refreshUserInfoCache(info);
			       }
		       }
				, "my_profile", "1"
		);
	}
	
	private void openProductSelect(int select, String fromMsg) {
		// refreshPrivileges is passed as the callback, so the privilege views reload whenever
		// MeFragment invokes it.
		MeFragment.showPaymentDialog(this, select, fromMsg, this::refreshPrivileges);
	}
	
	private void refreshPrivileges() {
		// On success the screen takes one of three states: VIP, a stored premium_time still in the
		// future, or neither. On error a toast shows and the views are left unchanged.
		HttpHelper.get("v1/privileges",
		                                                          new QLEMore<JSONObject>() {
			                                                          @Override
			                                                          public void onError(Throwable e) {
				                                                          super.onError(e);
				                                                          ToastUtil.showToast(e.toString());
			                                                          }
			                                                          
			                                                          @Override
			                                                          protected void onSuccess(JSONObject data, String info) {
				                                                          super.onSuccess(data, info);
				                                                          PrivilegesBean privilegeInfo = JsonParser.parseObject(data, PrivilegesBean.class);
				                                                          // A privileges_count of 5 gives "Enjoy 5 Premium
				                                                          // Benefits"; the three counters below use the same
				                                                          // number-plus-label pattern.
				                                                          mTvVipDayTitle.setText("Enjoy " + privilegeInfo.getPrivileges_count() + " Premium Benefits");
				                                                          mtvMePrivatePhoto.setText(privilegeInfo.getUnlock_photo_count() + " Private Photo");
				                                                          mtvMePrivateVideo.setText(privilegeInfo.getUnlock_video_count() + " Private Video");
				                                                          mtvMeFlashChat.setText(privilegeInfo.getFlash_chat_count() + " Flash Chat");
				                                                          if (privilegeInfo.isVip()) {
					                                                          mTvVipTag.setText("Detail");
					                                                          ivVipTag.setVisibility(View.VISIBLE);
					                                                          tvSubscribed.setVisibility(View.VISIBLE);
					                                                          // Only "weekly", "monthly" and "yearly" set the
					                                                          // label; any other plan name leaves tvSubscribed
					                                                          // with its previous text.
					                                                          if (privilegeInfo.getCurrent_subscription()
							                                                              .equals("weekly")) {
						                                                          tvSubscribed.setText("Weekly subscribed");
					                                                          } else if (privilegeInfo.getCurrent_subscription()
							                                                              .equals("monthly")) {
						                                                          tvSubscribed.setText("Monthly subscribed");
					                                                          } else if (privilegeInfo.getCurrent_subscription()
							                                                              .equals("yearly")) {
						                                                          tvSubscribed.setText("Yearly subscribed");
					                                                          }
					                                                          mTvPremiumRight.setVisibility(View.GONE);
					                                                          // A VIP user needs no countdown, so any running one
					                                                          // is stopped. The field keeps the disposed reference
					                                                          // until a new countdown or onDestroy.
					                                                          if (timerDisposable != null) {
						                                                          timerDisposable.dispose();
					                                                          }
				                                                          } else if (PrefsProxy.getStore().getLong("premium_time",
				                                                                                                   0) > System.currentTimeMillis()) {
					                                                          mTvPremiumRight.setVisibility(View.VISIBLE);
					                                                          mPagView.setVisibility(View.VISIBLE);
					                                                          mPagView.setPath("assets://premium_slash.pag");
					                                                          mPagView.setRepeatCount(0);
					                                                          mPagView.play();
					                                                          // Whole seconds left, truncated: a deadline 90,500
					                                                          // ms away gives 90.
					                                                          int seconds = (int) ((PrefsProxy.getStore().getLong("premium_time",
							                                                          0
							                                                                              ) -
							                                                          System.currentTimeMillis()) / 1000);
					                                                          // Stops a countdown left over from an earlier
					                                                          // refresh, so only one timer writes to mTvVipTag.
					                                                          if (timerDisposable != null) {
						                                                          timerDisposable.dispose();
					                                                          }
					                                                          // intervalRange emits 0 through seconds-1, the first
					                                                          // at once and then one per second. observeOn moves
					                                                          // the ticks to the main thread so they can touch
					                                                          // views. With seconds = 0 it emits nothing and goes
					                                                          // straight to doOnComplete.
					                                                          timerDisposable = Flowable.intervalRange(0L,
									                                                          seconds, 0,
									                                                          1, TimeUnit.SECONDS
					                                                                                       )
							                                                          .toObservable()
							                                                          .observeOn(AndroidSchedulers.mainThread())
							                                                          .doOnNext(new Consumer<Long>() {
								                                                          @SuppressLint("SetTextI18n")
								                                                          @Override
								                                                          public void accept(Long aLong) throws
										                                                          Throwable {
									                                                          // The label shows seconds - aLong - 1, so with
									                                                          // seconds = 90, tick 0 shows 89 and tick 89 shows 0.
									                                                          // A null field skips the update.
									                                                          if (mTvVipTag != null) {
										                                                          mTvVipTag.setText(getResources().getString(
												                                                          io.rong.imkit.R.string.bonus_ends_in) +
										                                                                            " " +
										                                                                            TimeFormat.formatHmsOptionalHours(Long.valueOf(
												                                                                            String.valueOf(
														                                                                            seconds -
														                                                                            aLong -
														                                                                            1))));
									                                                          }
								                                                          }
							                                                          })
							                                                          .doOnComplete(new Action() {
								                                                          @Override
								                                                          public void run() throws
										                                                          Exception {
									                                                          // Runs after the last tick: it restores the
									                                                          // get-premium label and hides the animation and the
									                                                          // premium-right text, skipping any field that is
									                                                          // null.
									                                                          if (mTvVipTag != null) {
										                                                          mTvVipTag.setText(io.rong.imkit.R.string.get_premium);
									                                                          }
									                                                          if (mPagView != null) {
										                                                          mPagView.setVisibility(View.GONE);
									                                                          }
									                                                          if (mTvPremiumRight != null) {
										                                                          mTvPremiumRight.setVisibility(View.GONE);
									                                                          }
								                                                          }
							                                                          })
							                                                          .subscribe();
				                                                          } else {
					                                                          // Neither VIP nor timed premium. INVISIBLE keeps the
					                                                          // tag icon's space in the layout, while GONE removes
					                                                          // the subscription label's space.
					                                                          ivVipTag.setVisibility(View.INVISIBLE);
					                                                          mTvVipTag.setText("Get Premium");
					                                                          tvSubscribed.setVisibility(View.GONE);
				                                                          }
			                                                          }
		                                                          }
		);
	}
	
	/**
	 * Delivered on the main thread, so refreshPrivileges can update views directly; this activity
	 * is registered for it in onCreate.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void premiumTimerEvent(PremiumStateEvent event) {
		refreshPrivileges();
	}

	public interface Callback {}
}
