/*
 * Verifies a phone number with a six-digit SMS code, then either logs in with it or binds it to
 * the current account, depending on the routed `type` value. After ARouter injection, `initView`
 * wires the UI and starts a 60-second lock on the resend button. Typing exactly six characters
 * stores the code and enables the login button, which calls `bindPhone` for `authbind` and
 * `loginWithPhone` otherwise. A successful login saves tokens and privileges, posts a user refresh
 * event, fetches discount info and routes to onboarding or the main screen. `countdownTimer` is
 * shared by `initView` and `sendVerifyCode`, and `onDestroy` disposes it.
 */
package com.norrero.moon.register

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import core.AppConfig
import core.AppSettings
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.norrero.moon.main.SFChangedActivity
import com.norrero.moon.main.model.LoginResultBean
import event.RefreshMeEvent
import com.flipped.gobump.R
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.bean.DiscountInfoBean
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import com.galrafen.you.libs.widget.PQJChild
import databinding.ActivityPhoneLoginBinding
import org.greenrobot.eventbus.EventBus
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observable
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import ic.ClickHelper
import app.util2.ScreenUtils
import app.util2.ClickThrottle
import app.util2.EventTracker
import app.util2.ImageToast
import app.util2.JsonParser
import app.util2.PrefsProxy
import java.util.concurrent.TimeUnit
import com.galrafen.you.libs.base.IBYErrorActivity as BaseActivity
import com.galrafen.you.libs.http.HttpHelper as ApiClient
import com.galrafen.you.libs.http.api.QLEMore as ApiCallback
import com.galrafen.you.libs.base.WMInject as AppGlobals
import event.RefreshMeEvent as UserInfoRefreshEvent
import app.util2.ScreenUtils as SystemUtils
import com.norrero.moon.main.SFChangedActivity as MainActivity
import com.galrafen.you.libs.http.api.QLEMore as ApiResultCallback

@Route(path = "/register/register_phonelogin_activity")
class PhoneLoginActivity : BaseActivity() {

    private lateinit var binding: ActivityPhoneLoginBinding

    /**
     * Filled by `ARouter.inject` in `onCreate` and sent unchanged to every request here; stays
     * null if the extra is absent.
     */
    @JvmField
    @Autowired(name = "phone")
    var phone: String? = null

    /**
     * Read from the extra key `type`, but sent to the server under `purpose`; the value `authbind`
     * switches the screen to the bind flow.
     */
    @JvmField
    @Autowired(name = "type")
    var purpose: String? = null

    /**
     * Set only when the input reaches six characters, and the login button is enabled only then,
     * so `loginWithPhone` and `bindPhone` read it after assignment. A later shorter input keeps
     * the old value but disables the button.
     */
    private lateinit var verifyCode: String
    /**
     * Replaced on each successful resend. The old subscription has already disposed itself by
     * then, because the resend button is re-enabled only after its countdown ends.
     */
    private lateinit var countdownTimer: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneLoginBinding.inflate(layoutInflater)
        ARouter.getInstance().inject(this)
        setContentView(binding.root)
        setStatusMode()
        initView()
        // Focuses the code field and forces the soft keyboard open, so the user can type the code
        // straight away.
        binding.codeInput.setFocusable(true)
        binding.codeInput.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Kotlin's `String?.equals` returns false for null, so a missing `type` falls through to
        // the login flow.
        if (purpose.equals("authbind")){
            binding.loginOnlyView.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the interval so a pending tick cannot touch `binding` after destruction;
        // `initView` always assigns the timer during `onCreate`.
        countdownTimer.dispose()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Stays disabled until the code watcher sees six characters.
        binding.loginButton.isEnabled = false
        if (ScreenUtils.isChannelAa()) binding.titleText.typeface = ScreenUtils.loadBeaFont3(this)

        // Both dimensions use the screen width, so the header is a square as wide as the screen.
        val params = binding.headerView.layoutParams
        params.height = ScreenUtils.getScreenWidth()
        params.width = ScreenUtils.getScreenWidth()
        binding.headerView.layoutParams = params

        binding.loginButton.setOnClickListener {
            // A second tap within the throttle window is dropped, so one tap sends only one
            // request.
            if (ClickThrottle.isRepeatedTapShort()) return@setOnClickListener
            ClickHelper.handleClick(binding.loginButton, object : ClickHelper.ClickCallback {
                override fun onClick() {
                    if (purpose.equals("authbind")){
                        bindPhone()
                    }else{
                        loginWithPhone()
                    }
                }
            })
        }

        // Only length 6 enables login. For example, "12345" or "1234567" disables it, while
        // "123456" enables it and stores "123456" in `verifyCode`.
        binding.codeInput.setTextWatcher { text ->
            if (text.length == 6) {
                binding.loginButton.setTextColor(resources.getColor(io.rong.imkit.R.color.white))
                binding.loginButton.setBackgroundResource(R.drawable.tti_newrelic)
                binding.loginButton.isEnabled = true
                verifyCode = text
            } else {
                binding.loginButton.setBackgroundResource(R.drawable.tqw_privilleges)
                binding.loginButton.isEnabled = false
                binding.loginButton.setTextColor(resources.getColor(R.color.hintRealtimeBroadcast))
            }
        }

        binding.sendCodeButton.setOnClickListener {
            if (ClickThrottle.isRepeatedTapShort()) return@setOnClickListener
            ClickHelper.handleClick(binding.sendCodeButton, object : ClickHelper.ClickCallback {
                override fun onClick() {
                    sendVerifyCode()
                }
            })
        }

        binding.backButton.setOnClickListener { finish() }

        // Starts in the same disabled style that each countdown tick applies, so the first second
        // shows no enabled state.
        binding.sendCodeButton.setBackgroundResource(R.drawable.tqw_privilleges)
        binding.sendCodeButton.isEnabled = false
        binding.sendCodeButton.setTextColor(resources.getColor(R.color.hintRealtimeBroadcast))

        // The resend button stays disabled for 60 seconds
        countdownTimer = Observable.interval(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { i ->
                val remain = 60 - i
                // `interval` first emits 0 after one second, so the label starts at "60s". The
                // tick with i = 60 arrives after about 61 seconds, sets "0s", and the branch below
                // then overwrites it and re-enables the button.
                binding.sendCodeButton.text = remain.toString() + "s " + getString(R.string.resend_code)
                binding.sendCodeButton.setBackgroundResource(R.drawable.tqw_privilleges)
                binding.sendCodeButton.isEnabled = false
                binding.sendCodeButton.setTextColor(resources.getColor(R.color.hintRealtimeBroadcast))
                if (remain <= 0L) {
                    binding.sendCodeButton.setTextColor(resources.getColor(io.rong.imkit.R.color.white))
                    binding.sendCodeButton.setBackgroundResource(R.drawable.tti_newrelic)
                    binding.sendCodeButton.text = getString(R.string.resend_code)
                    binding.sendCodeButton.isEnabled = true
                    // The subscription disposes itself inside its own callback, which ends the
                    // ticks.
                    countdownTimer.dispose()
                }
            }
    }

    /**
     * Posts `phone` and `purpose` to request a new code. Only a successful response restarts the
     * countdown; errors leave the button enabled for another try.
     */
    private fun sendVerifyCode() {
        ApiClient.post(
            "v1/verifycodes",
            object : ApiCallback<JSONObject?>(false) {
                override fun onError(e1: Throwable?) {
                    super.onError(e1)
                    ImageToast(this@PhoneLoginActivity, e1?.localizedMessage, 2).show()
                }
                override fun onFailure(errorCode: Int, message: String?) {
                    // Error code 20100 gets a modal dialog with a fixed message; every other
                    // failure code shows the server message as a toast.
                    if (errorCode == 20100) {
                        PQJChild.showInfoDialog(
                            this@PhoneLoginActivity,
                            getString(io.rong.imkit.R.string.error),
                            getString(io.rong.imkit.R.string.failed_to_send_the_verification_code),
                            true
                        )
                    } else {
                        ImageToast(this@PhoneLoginActivity, message, 2).show()
                    }
                }
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: JSONObject?, message: String?) {
                    super.onSuccess(result, message)
                    ImageToast(this@PhoneLoginActivity, "send success", 1).show()
                    // Same 60-second countdown as in `initView`, assigned to the shared field so
                    // `onDestroy` disposes this newer subscription.
                    countdownTimer = Observable.interval(1L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { i ->
                            val remain = 60 - i
                            binding.sendCodeButton.text = remain.toString() + "s " + getString(R.string.resend_code)
                            binding.sendCodeButton.setBackgroundResource(R.drawable.tqw_privilleges)
                            binding.sendCodeButton.isEnabled = false
                            binding.sendCodeButton.setTextColor(resources.getColor(R.color.hintRealtimeBroadcast))
                            if (remain <= 0L) {
                                binding.sendCodeButton.setTextColor(resources.getColor(io.rong.imkit.R.color.white))
                                binding.sendCodeButton.setBackgroundResource(R.drawable.tti_newrelic)
                                binding.sendCodeButton.text = getString(R.string.resend_code)
                                binding.sendCodeButton.isEnabled = true
                                countdownTimer.dispose()
                            }
                        }
                }
            },
            "phone", phone,
            "purpose", purpose
        )
    }

    /**
     * Exchanges `phone` plus the six-digit `verifyCode` for a session. Every failure is tracked as
     * `login_fail` and clears the input.
     */
    private fun loginWithPhone() {
        ApiClient.post(
            "v1/auth/phone",
            object : ApiCallback<JSONObject?>(false) {
                override fun onError(e1: Throwable?) {
                    super.onError(e1)
                    // The failure cause is the throwable's `toString`, while `onFailure` uses the
                    // form "code:message", for example "401:invalid code".
                    EventTracker.trackEvent(            AppGlobals.getInstance().teInstance,
                        "login_fail",
                        "login_source", "google",
                        "login_method", "phone",
                        "login_fail_cause", e1.toString())
                    ImageToast(this@PhoneLoginActivity, e1?.localizedMessage, 2).show()
                    // Clears the field so the user must type a fresh code after a failed attempt.
                    binding.codeInput.clear()
                }
                override fun onFailure(errorCode: Int, message: String?) {
                    ImageToast(this@PhoneLoginActivity, message, 2).show()
                    EventTracker.trackEvent(            AppGlobals.getInstance().teInstance,
                        "login_fail",
                        "login_source", "google",
                        "login_method", "phone",
                        "login_fail_cause", "$errorCode:$message")
                    binding.codeInput.clear()
                }
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: JSONObject?, message: String?) {
                    super.onSuccess(result, message)
                    // Parses the response into `LoginResultBean`, which supplies the user id,
                    // tokens, activation flag and privileges used below.
                    val user = JsonParser.parseObject(result, LoginResultBean::class.java)
                    AppGlobals.getInstance().teInstance.login(user.getUser_id())
                    // The token goes both into `AppConfig` for the running process and into prefs;
                    // the refresh token and `login_type` "3" are persisted alongside it.
                    AppConfig.token = user.getAccess_token()
                    saveVipPrivileges(user)
                    PrefsProxy.getStore().putString("token", user.getAccess_token())
                    PrefsProxy.getStore().putString("fresh_token", user.getRefresh_token())
                    PrefsProxy.getStore().putString("login_type", "3")
                    PrefsProxy.getStore().putBoolean("old_vip_version", user.getPrivileges().isNew_rights_vip())
                    // Posted after the session state is stored, so subscribers that reload user
                    // info see the new token.
                    EventBus.getDefault().post(UserInfoRefreshEvent())
                    // Runs asynchronously and does not block the navigation below.
                    fetchDiscountInfo()
                    // `!= true` treats a null activation flag as not activated. Such users go to
                    // the nearby screen when location services are on but neither location
                    // permission is granted, and to the name screen otherwise.
                    if (user.getActivated() != true) {
                        if (SystemUtils.isLocationEnabled(getActivity()) && ContextCompat.checkSelfPermission(
                                getActivity(), Manifest.permission.ACCESS_FINE_LOCATION
                            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                                getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            ARouter.getInstance().build("/register/nearby_activity").navigation()
                        } else {
                            ARouter.getInstance().build("/register/register_name_activity").navigation()
                        }
                    } else {
                        // Activated users go straight to the main screen, and this activity is
                        // also finished through the task helper.
                        ARouter.getInstance().build("/main/main_activity").navigation()
                        WMInject.getInstance().taskArrow
                            .finishActivity(PhoneLoginActivity::class.java)
                    }
                    EventTracker.trackEvent(            AppGlobals.getInstance().teInstance,
                        "login_success",
                        "login_source", "google",
                        "login_method", "phone")
                    // Runs on every success path, so the login screen never stays in the back
                    // stack.
                    finish()
                }
            },
            "phone", phone,
            "code", verifyCode
        )
    }

    /**
     * Stores the VIP flag in app settings and copies the four privilege counters into static
     * fields on `MainActivity`.
     */
    private fun saveVipPrivileges(user: LoginResultBean) {
        if (user.getPrivileges().isVip()) {
            AppSettings.getInstance().put("vip", true)
        } else {
            AppSettings.getInstance().put("vip", false)
        }
        MainActivity.likeCount = user.getPrivileges().getLike_count()
        MainActivity.matchCount = user.getPrivileges().getMatch_count()
        MainActivity.flashChatCount = user.getPrivileges().getFlash_chat_count()
        MainActivity.unlockWlmCount = user.getPrivileges().getUnlock_wlm_count()
    }

    /**
     * Sends the same phone/code shape as login to the bind endpoint, without analytics. Failures
     * clear the input, and success shows a toast, finishes and posts a refresh event.
     */
    private fun bindPhone() {
        ApiClient.post(
            "v1/authbind/phone",
            object : ApiCallback<JSONObject?>(false) {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    ImageToast(this@PhoneLoginActivity, e?.localizedMessage, 2).show()
                    binding.codeInput.clear()
                }
                override fun onFailure(errorCode: Int, message: String?) {
                    ImageToast(this@PhoneLoginActivity, message, 2).show()
                    binding.codeInput.clear()
                }
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: JSONObject?, message: String?) {
                    super.onSuccess(result, message)
                    ImageToast(this@PhoneLoginActivity, "Binding succeeded!", 1).show()
                    finish()
                    EventBus.getDefault().post(UserInfoRefreshEvent())
                }
            },
            "phone", phone,
            "code", verifyCode
        )
    }

    /**
     * Stores the returned `residue_time` under the pref key `premium_time`. On failure it does
     * only what the base callback does.
     */
    private fun fetchDiscountInfo() {
        ApiClient.get(
            "v2/discount_info",
            object : ApiResultCallback<JSONObject>() {
                override fun onSuccess(result: JSONObject, message: String) {
                    super.onSuccess(result, message)
                    val bean = JsonParser.parseObject(result, DiscountInfoBean::class.java)
                    PrefsProxy.getStore()
                        .put("premium_time", bean.getResidue_time())
                }
                override fun onFailure(hCode: Int, error: String) {
                    super.onFailure(hCode, error)
                }
            }
        )
    }
}
