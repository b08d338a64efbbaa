/*
 * Login entry screen. On creation it fires the STS-token and system-config requests, reads a chat
 * target id and type from the launch extras, and then either resumes a stored session or shows the
 * Google, Facebook and phone sign-in buttons. A stored session goes through refreshToken and then
 * fetchUserProfile, which routes the user to registration or to the main screen. A fresh sign-in
 * runs a provider flow whose result arrives in onActivityResult and ends in loginWithGoogleToken
 * or loginWithFacebookToken; each success writes tokens to the PrefsProxy store and
 * AppConfig.token, applies the privilege counters and refetches privileges and discount info.
 * Logout, ban and failed-session paths all go through relaunchWithStatus, which restarts this
 * activity with flags that initView and handleLaunchState read on the next launch.
 */
package com.norrero.moon.main

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.galrafen.you.libs.bean.KEJDescriptionScaleBean
import com.jakewharton.rxbinding4.view.clicks
import com.norrero.moon.main.model.LoginResultBean as CDSlideBean
import com.facebook.AccessToken
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookException
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.flipped.gobump.R
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.common.api.ApiException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.http.HttpHelper as TGAddressAvatar
import com.galrafen.you.libs.http.api.QLEMore
import com.galrafen.you.libs.http.api.QLEMore as TQOfficialHistory
import com.galrafen.you.libs.widget.PQJChild
import core.AppConfig
import core.AppSettings
import org.greenrobot.eventbus.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import databinding.ActivityLoginBinding
import event.ContactInfoEvent as BannedEvent
import event.LoginExpiredEvent as LogoutEvent
import io.rong.imkit.RongIM
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import event.ApiRemindEvent
import session.LoginState
import app.util2.ActivityHolder
import app.util2.ClickThrottle
import app.util2.DialogManager
import app.util2.EventTracker
import app.util2.ImageToast
import app.util2.JsonParser
import app.util2.MmkvStorage
import app.util2.PrefsProxy
import app.util2.ScreenUtils as SystemUtils
import app.util2.ViewUtils

class YMSelectageInsertActivity : IBYErrorActivity() {

    /**
     * Built only in initGoogleSignIn, which runs only when no session is stored. The Google button
     * handler and the requestCodeSignIn branch of onActivityResult read it, and a read before it
     * is set throws UninitializedPropertyAccessException.
     */
    private lateinit var signInClient: SignInClient
    private lateinit var signInRequest: BeginSignInRequest
    /**
     * Assigned only in the activated branch of fetchUserProfile, and disposed by its own tick
     * handler.
     */
    private lateinit var intervalDisposable: Disposable
    /**
     * Chat target id taken from the launch extras in onCreate. It is forwarded, together with
     * type, to the main screen only by the activated branch of fetchUserProfile; both stay empty
     * when no matching extra exists.
     */
    private var targetId = ""
    private var type = ""

    /**
     * Delegates.notNull makes any read before initView sets it to false throw
     * IllegalStateException. While it is false, all three sign-in handlers shake llAgreement
     * instead of proceeding.
     */
    private var isAgreementChecked: Boolean by Delegates.notNull()

    /**
     * Measures three seconds of uptime from construction. registerPreDrawGate builds it directly
     * rather than through a ViewModelProvider, so its clock starts when that method runs.
     */
    class ElapsedTimeViewModel(application: Application) : AndroidViewModel(application) {
        private val startUptime = SystemClock.uptimeMillis()

        // The comparison is strictly greater than 3000 ms: started at uptime 10000, it answers
        // false at 13000 and true at 13001. uptimeMillis does not advance during deep sleep.
        fun hasElapsed(): Boolean {
            val now = SystemClock.uptimeMillis()
            return now - startUptime > 3000
        }

        companion object
    }

    // Region shake animation
    lateinit var shakeAnimation: Animation

    // Request codes
    private val requestCodeSignIn = 2
    /**
     * Codes 1 and 2 tell the two Google flows apart in onActivityResult: 2 marks the one-tap
     * intent from beginSignIn and 1 the fallback intent from startGoogleSignIn.
     */
    private val requestCodeResolve = 1

    /**
     * Read from the launch extras in initView and acted on in handleLaunchState.
     * relaunchWithStatus puts these extras, so they carry the outcome of the previous instance
     * into this one.
     */
    private var isKitOut = false
    private var isBanned = false
    private lateinit var binding: ActivityLoginBinding
    private lateinit var firebaseAuth: FirebaseAuth
    /**
     * Filled only when the banned extra is true; handleLaunchState then passes them to the ban
     * screen.
     */
    private var bannedContent: String? = null
    private var bannedEmail: String? = null

    // Region Facebook callback manager
    private lateinit var callbackManager: CallbackManager

    // Firebase Analytics
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The app_active event is sent only when the tracker instance exists.
        if (WMInject.getInstance().teInstance != null) {
            EventTracker.trackAppEvent(
                WMInject.getInstance().teInstance, "app_active",
                "app_source", "google",
            )
        }

        // Both requests go out before any session check, so their callbacks store config and start
        // SlsLogger whether or not a user is logged in.
        fetchStsToken()
        fetchSystemConfig()
        targetId = ""
        // Target id sources are tried in this order: a message JSON string whose rc object holds
        // id, then a targetId string extra, then an rc JSON string with a targetId field. For
        // message = {"rc":{"id":"42"}}, targetId becomes "42". Malformed JSON or a missing key
        // throws JSONException, and a non-String extra fails the cast.
        if (intent.extras != null && !TextUtils.isEmpty(intent.extras!!.getString("message"))) {
            val jsonObject = JSONObject(intent.extras!!.getString("message"))
            targetId = jsonObject.getJSONObject("rc").getString("id")
        } else if (intent.extras != null && intent.extras!!.get("targetId") != null) {
            targetId = intent.extras!!.get("targetId") as String
        } else if (intent.extras != null && intent.extras!!.get("rc") != null) {
            val jsonObject = JSONObject(intent.extras!!.getString("rc"))
            targetId = jsonObject.getString("targetId")
        }

        type = ""
        // type stays empty unless a type extra is present; a non-String value fails the cast.
        if (intent.extras != null && intent.extras!!.get("type") != null) {
            type = intent.extras!!.get("type") as String
        }

        // EventBus throws if the same subscriber registers twice, which the isRegistered check
        // avoids; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        if (SystemUtils.useStatusMode()) {
            setStatusMode()
        } else {
            // Without status mode, the translucent bar flags are cleared, the status bar gets a
            // solid colour, and content is laid out behind the bar with dark status icons.
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.statusBarColor = activity.resources.getColor(io.rong.imkit.R.color.evaluateUnbindFreckles)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
        }

        // Initialize Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAuth = FirebaseAuth.getInstance()

        // initView must run before handleLaunchState because it reads the kitOut and banned extras
        // into the fields that handleLaunchState checks. It also creates callbackManager, which
        // onActivityResult uses.
        initView()
        handleLaunchState()

        // With a stored session, the saved token is copied into AppConfig.token before
        // refreshToken posts the saved fresh_token. Without one, the Google client is built and
        // the sign-in buttons and tip are shown.
        if (LoginState.isLoggedIn()) {
            AppConfig.token = PrefsProxy.getStore().getStringOrDefault("token", "")
            // Only hold the first draw when not arriving from a logout
            if (intent.getIntExtra("logout", 0) == 0) {
                // Holds the content's drawing for three seconds while the refresh and profile
                // requests run. Launches whose logout extra is non-zero skip this wait.
                registerPreDrawGate()
            }
            refreshToken()
        } else {
            // Only this branch builds signInClient, which the Google button needs.
            initGoogleSignIn()
            binding.llLaunchSign.visibility = View.VISIBLE
            binding.llLaunchFacebookSign.visibility = View.VISIBLE
            binding.llLaunchPhoneSign.visibility = View.VISIBLE
            binding.tvLoginTip.visibility = View.VISIBLE
        }

        binding.pagBackground.setPath("assets://login_bg.pag")
        binding.pagBackground.setRepeatCount(-1)
        binding.pagBackground.play()

        binding.pagLogo.setPath("assets://login_logo.pag")
        binding.pagLogo.setRepeatCount(-1)
        binding.pagLogo.play()

        // Track login page shown event
        trackLoginPageShown()
    }

    /**
     * Besides the login_page_show event, this adds the press effect to the three sign-in buttons,
     * stores the OS release as version_name, and sends the Adjust activation event each time this
     * screen is created.
     */
    private fun trackLoginPageShown() {
        ViewUtils.addClickEffect(
            binding.llLaunchSign, binding.llLaunchFacebookSign, binding.llLaunchPhoneSign,
        )
        EventTracker.trackEvent(
            WMInject.getInstance().teInstance,
            "login_page_show",
            "login_source",
            "google",
        )
        PrefsProxy.getStore().putObject("version_name", Build.VERSION.RELEASE)
        Adjust.trackEvent(AdjustEvent(resources.getString(io.rong.imkit.R.string.adjust_activation)))
    }

    /**
     * Stops both PAG animations started in onCreate and unregisters from EventBus, matching the
     * registration made there.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.pagLogo.stop()
        binding.pagBackground.stop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showApiRemindEvent(event: ApiRemindEvent) {
        if (!ClickThrottle.isFastClick()) {
            throw NullPointerException()
        }
    }

    /**
     * The responses to these three requests are handled by SystemConfigCallback, StsTokenCallback
     * and DiscountCallback, which write to shared stores and not to this activity.
     */
    private fun fetchSystemConfig() {
        TGAddressAvatar.get("v1/system_configs", SystemConfigCallback())
    }

    private fun fetchStsToken() {
        TGAddressAvatar.get("v1/sts_token", StsTokenCallback())
    }

    private fun fetchDiscountInfo() {
        TGAddressAvatar.get("v2/discount_info", DiscountCallback())
    }

    /**
     * Reads the relaunch flags, resets the agreement to unchecked, underlines the terms and
     * privacy links, and wires the three sign-in paths, each gated on isAgreementChecked.
     */
    private fun initView() {
        isKitOut = intent.getBooleanExtra("kitOut", false)
        isBanned = intent.getBooleanExtra("banned", false)
        if (isBanned) {
            bannedContent = intent.getStringExtra("content")
            bannedEmail = intent.getStringExtra("email")
        }

        isAgreementChecked = false
        shakeAnimation = AnimationUtils.loadAnimation(this, io.rong.imkit.R.anim.g_region_official)
        binding.tvTerms.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.tvTerms.paint.isAntiAlias = true
        binding.tvPrivacy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.tvPrivacy.paint.isAntiAlias = true

        // Opens the web screen with the stored terms_url, or with the bundled string resource when
        // no value is stored under that key.
        binding.tvTerms.setOnClickListener {
            ARouter.getInstance().build("/main/web_activity")
                .withString("url", MmkvStorage.getInstance().getStringOrDefault("terms_url", getString(R.string.url_agreement)))
                .navigation()
        }

        binding.tvPrivacy.setOnClickListener {
            ARouter.getInstance().build("/main/web_activity")
                .withString("url", MmkvStorage.getInstance().getStringOrDefault("privacy_url", getString(R.string.url_pravicy)))
                .navigation()
        }

        // throttleFirst passes the first tap and drops further taps for one second, so rapid taps
        // start only one sign-in.
        binding.llLaunchSign.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                if (!isAgreementChecked) {
                    binding.llAgreement.startAnimation(shakeAnimation)
                } else {
                    // The Adjust adid is saved and sent to the tracker before the provider flow
                    // begins; the Facebook and phone paths do the same.
                    PrefsProxy.getStore().putObject("adjust_adid", Adjust.getAdid())
                    uploadAdjustId()

                    // The loading dialog is closed on every exit from beginSignIn: before the
                    // intent sender launches, when sending throws, and on failure.
                    DialogManager.showLoading()
                    signInClient.beginSignIn(signInRequest)
                        .addOnSuccessListener(this) { result ->
                            try {
                                DialogManager.dismissLoading()
                                startIntentSenderForResult(
                                    result.pendingIntent.intentSender,
                                    requestCodeSignIn, null, 0, 0, 0, null,
                                )
                            } catch (e: IntentSender.SendIntentException) {
                                DialogManager.dismissLoading()
                            }
                        }
                        .addOnFailureListener(this) { e ->
                            if (e.localizedMessage.contains("16")) {
                                ImageToast(this, "Can not find google play account", 2).show()
                                openGooglePlayListing()
                            } else {
                                ImageToast(this, e.localizedMessage, 2).show()
                                startGoogleSignIn()
                            }

                            DialogManager.dismissLoading()
                        }
                }
            }

        // Region Facebook button registration
        callbackManager = CallbackManager.Factory.create()
        // Facebook results reach this callback only because onActivityResult forwards every result
        // to callbackManager. On an authorization error, a current access token is logged out;
        // cancel does nothing; success posts the token through loginWithFacebookToken.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() { }
            override fun onError(error: FacebookException) {
                if (error is FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
                if (error.message != null) {
                    ImageToast(this@YMSelectageInsertActivity, error.message, 2).show()
                }
            }

            override fun onSuccess(loginResult: LoginResult) {
                loginWithFacebookToken(loginResult.accessToken.token)
            }
        })

        // Facebook login with shake animation
        binding.llLaunchFacebookSign.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                if (!isAgreementChecked) {
                    binding.llAgreement.startAnimation(shakeAnimation)
                } else {
                    PrefsProxy.getStore().putObject("adjust_adid", Adjust.getAdid())
                    uploadAdjustId()
                    requestFacebookLogin()
                }
            }

        // Agreement checkbox toggle
        binding.ivAgreement.setOnClickListener {
            // Toggles the flag and swaps the checkbox icon. The flag is not saved, so each new
            // instance starts unchecked.
            if (!isAgreementChecked) {
                binding.ivAgreement.setImageResource(io.rong.imkit.R.drawable.business_config_flow)
                isAgreementChecked = true
            } else {
                isAgreementChecked = false
                binding.ivAgreement.setImageResource(R.drawable.external_reference_active)
            }
        }

        // Phone number sign-up with shake animation
        binding.llLaunchPhoneSign.setOnClickListener {
            if (!isAgreementChecked) {
                binding.llAgreement.startAnimation(shakeAnimation)
            } else {
                PrefsProxy.getStore().putObject("adjust_adid", Adjust.getAdid())
                uploadAdjustId()
                // The phone path opens the phone registration screen with type auth instead of
                // posting a token from here.
                ARouter.getInstance().build("/register/register_phonenumber_activity")
                    .withString("type", "auth")
                    .navigation()
            }
        }
    }

    /**
     * Called only after refreshToken succeeds. Any error or failure shows a toast, finishes, and
     * relaunches with both flags false, which also clears the store and logs out of RongIM.
     */
    private fun fetchUserProfile() {
        TGAddressAvatar.get("v1/me", object : QLEMore<com.alibaba.fastjson.JSONObject>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                ImageToast(this@YMSelectageInsertActivity, e?.localizedMessage, 2).show()
                finish()
                relaunchWithStatus(false, false, "", "")
            }

            override fun onFailure(i: Int, s: String) {
                super.onFailure(i, s)
                ImageToast(this@YMSelectageInsertActivity, s, 2).show()
                finish()
                relaunchWithStatus(false, false, "", "")
            }

            override fun onSuccess(result: com.alibaba.fastjson.JSONObject, message: String) {
                super.onSuccess(result, message)
                val bean = JsonParser.parseObject(result, KEJDescriptionScaleBean::class.java)
                // The profile is saved and the Crashlytics user id is set before any navigation
                // happens.
                AppSettings.getInstance().saveProfile(result)
                FirebaseCrashlytics.getInstance().setUserId(bean.id)
                uploadAdjustId()
                // A non-activated account goes to registration. If the activity is alive and
                // neither location permission is granted, navigateToRegistration repeats the same
                // check and opens the nearby screen; otherwise the name screen opens.
                if (!bean.isActivated) {
                    if (SystemUtils.isActivityAlive(activity)
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {
                        navigateToRegistration()
                    } else {
                        ARouter.getInstance().build("/register/register_name_activity").navigation()
                    }
                    finish()
                } else {
                    // interval emits 0, 1, 2 and so on, starting after one second. 4 - it first
                    // drops below zero at it = 5, about six seconds after subscribing, and the
                    // subscription then disposes itself.
                    intervalDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            if (4 - it < 0) {
                                intervalDisposable.dispose()
                            }
                        }

                    // Only this path forwards targetId and type from the launch intent to the main
                    // screen.
                    ARouter.getInstance().build("/main/main_activity")
                        .withString("uid", targetId)
                        .withString("type", type)
                        .navigation()
                    finish()
                }
            }
        })
    }

    /**
     * The one-tap request accepts saved passwords and Google ID tokens from any account on the
     * device, because setFilterByAuthorizedAccounts is false. Auto-select lets a single matching
     * credential be chosen without the picker.
     */
    private fun initGoogleSignIn() {
        signInClient = Identity.getSignInClient(this)
        signInRequest = BeginSignInRequest.builder()
            .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder().setSupported(true).build())
            .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder().setSupported(true)
                .setServerClientId(getString(R.string.release_goodle_clientid)).setFilterByAuthorizedAccounts(false).build())
            .setAutoSelectEnabled(true).build()
    }

    /**
     * The Facebook app check runs on the io scheduler and the answer comes back on the main
     * thread. Without the app, a toast is shown and no login starts. With it, the result arrives
     * through onActivityResult and the callback registered in initView.
     */
    private fun requestFacebookLogin() {
        Observable.create<Boolean> { emitter ->
            emitter.onNext(ActivityHolder.isPackageInstalled(this, "com.facebook.katana"))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onComplete() { }
                override fun onError(e: Throwable) { }
                override fun onSubscribe(d: Disposable) { }
                override fun onNext(o: Any) {
                    val flag = o as Boolean
                    if (flag) {
                        LoginManager.getInstance().logInWithReadPermissions(
                            this@YMSelectageInsertActivity,
                            listOf("public_profile"),
                        )
                    } else {
                        ImageToast(this@YMSelectageInsertActivity, "Please install Facebook first", 2).show()
                    }
                }
            })
    }

    /**
     * Opens the store listing only when the Play Store app is installed; the check runs off the
     * main thread, as in requestFacebookLogin. Otherwise nothing happens.
     */
    private fun openGooglePlayListing() {
        Observable.create<Boolean> { emitter ->
            emitter.onNext(ActivityHolder.isPackageInstalled(this, "com.android.vending"))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onComplete() { }
                override fun onError(e: Throwable) { }
                override fun onSubscribe(d: Disposable) { }
                override fun onNext(o: Any) {
                    val flag = o as Boolean
                    if (flag) {
                        val intent = Intent("android.intent.action.VIEW")
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.android"))
                        intent.setPackage("com.android.vending")
                        startActivity(intent)
                    }
                }
            })
    }

    /**
     * Exchanges a Facebook access token for the app's own tokens. Error and failure only show a
     * toast and log login_fail with the cause, leaving the user on this screen.
     */
    fun loginWithFacebookToken(token: String) {
        TGAddressAvatar.post("v1/auth/facebook", object : TQOfficialHistory<com.alibaba.fastjson.JSONObject>(false) {
            override fun onError(e: Throwable?) {
                super.onError(e)
                ImageToast(this@YMSelectageInsertActivity, e?.localizedMessage, 2).show()
                EventTracker.trackEvent(
                    WMInject.getInstance().teInstance, "login_fail",
                    "login_source", "google", "login_method", "facebook",
                    "login_fail_cause", e.toString(),
                )
            }

            override fun onFailure(i: Int, s: String?) {
                ImageToast(this@YMSelectageInsertActivity, s, 2).show()
                EventTracker.trackEvent(
                    WMInject.getInstance().teInstance, "login_fail",
                    "login_source", "google", "login_method", "facebook",
                    "login_fail_cause", "$i:$s",
                )
            }

            override fun onSuccess(result: com.alibaba.fastjson.JSONObject, message: String?) {
                super.onSuccess(result, message)
                val bean = JsonParser.parseObject(result, CDSlideBean::class.java)
                WMInject.getInstance().teInstance.login(bean.user_id)
                // AppConfig.token is set before fetchPrivileges, so the privileges and discount
                // requests go out with the new token in place. applyVipPrivileges fills the
                // counters at once from the login response, and PrivilegesCallback overwrites them
                // later.
                AppConfig.token = bean.access_token
                // login_type is stored as "2" for Facebook and "1" for Google.
                saveFacebookLoginInfo(bean)
                applyVipPrivileges(bean)
                fetchPrivileges()
                // Inactive accounts go to registration through navigateToRegistration. Active ones
                // open the main screen without targetId or type.
                if (!bean.activated) {
                    navigateToRegistration()
                } else {
                    ARouter.getInstance().build("/main/main_activity").navigation()
                }
                EventTracker.trackEvent(
                    WMInject.getInstance().teInstance, "login_success",
                    "login_source", "google", "login_method", "facebook",
                )
                finish()
            }
        }, "access_token", token, "type", "auth")
    }

    /**
     * Fallback Google flow without one-tap. It runs after a one-tap failure other than the "16"
     * case and after a Google token post error. No failure listener is attached, so a failed
     * request launches nothing.
     */
    fun startGoogleSignIn() {
        val request = GetSignInIntentRequest.builder()
            .setServerClientId(getString(R.string.release_goodle_clientid))
            .build()

        Identity.getSignInClient(this)
            .getSignInIntent(request)
            .addOnSuccessListener { pendingIntent ->
                startIntentSenderForResult(
                    pendingIntent.intentSender,
                    requestCodeResolve, null, 0, 0, 0, null,
                )
            }
    }

    /**
     * A ban event relaunches with kitOut and banned both true, so the next instance gets banned =
     * true plus content and email, and opens the ban screen. A null event is ignored.
     */
    @Subscribe
    fun bannedEvent(event: BannedEvent?) {
        if (event != null) {
            relaunchWithStatus(true, true, event.content, event.email)
        }
    }

    /**
     * Logout relaunches with kitOut = true, so the next instance shows the dismiss dialog from
     * handleLaunchState.
     */
    @Subscribe
    fun loginOutEvent(event: LogoutEvent?) {
        relaunchWithStatus(true, false, "", "")
    }

    /**
     * Every result is first forwarded to callbackManager so the Facebook SDK can pick out its own.
     * The two Google codes then read a credential: requestCodeSignIn through signInClient, and
     * requestCodeResolve through a fresh client. A cancelled or failed flow throws ApiException,
     * which only closes the loading dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeSignIn) {
            try {
                val credential = signInClient.getSignInCredentialFromIntent(data)
                loginWithGoogleToken(credential)
            } catch (e: ApiException) {
                DialogManager.dismissLoading()
            }
        } else if (requestCode == requestCodeResolve) {
            try {
                val credential = Identity.getSignInClient(this).getSignInCredentialFromIntent(data)
                loginWithGoogleToken(credential)
            } catch (e: ApiException) {
                DialogManager.dismissLoading()
            }
        }
    }

    /**
     * Only a credential that carries a Google ID token is posted. A password-only credential from
     * one-tap has none, so nothing further happens.
     */
    private fun loginWithGoogleToken(credential: SignInCredential) {
        val idToken = credential.googleIdToken
        val displayName = credential.displayName
        credential.password
        if (idToken != null) {
            TGAddressAvatar.post("v1/auth/google_oauth2", object : TQOfficialHistory<com.alibaba.fastjson.JSONObject>(false) {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    DialogManager.dismissLoading()
                    ImageToast(this@YMSelectageInsertActivity, e?.localizedMessage, 2).show()
                    EventTracker.trackEvent(
                        WMInject.getInstance().teInstance, "login_fail",
                        "login_source", "google", "login_method",
                        "google", "login_fail_cause", e.toString(),
                    )
                    // Only a transport error retries with the fallback intent flow; a server
                    // failure just shows a toast.
                    startGoogleSignIn()
                }

                override fun onFailure(i: Int, s: String?) {
                    ImageToast(this@YMSelectageInsertActivity, s, 2).show()
                    DialogManager.dismissLoading()
                    EventTracker.trackEvent(
                        WMInject.getInstance().teInstance, "login_fail",
                        "login_source", "google", "login_method", "google",
                        "login_fail_cause", "$i:$s",
                    )
                }

                override fun onSuccess(result: com.alibaba.fastjson.JSONObject, message: String?) {
                    super.onSuccess(result, message)
                    val bean = JsonParser.parseObject(result, CDSlideBean::class.java)
                    WMInject.getInstance().teInstance.login(bean.user_id)
                    AppConfig.token = bean.access_token
                    // Stores the credential's display name as google_name, alongside the tokens.
                    saveGoogleLoginInfo(bean, displayName)
                    applyVipPrivileges(bean)
                    fetchPrivileges()
                    if (!bean.activated) {
                        navigateToRegistration()
                    } else {
                        ARouter.getInstance().build("/main/main_activity").navigation()
                    }
                    DialogManager.dismissLoading()
                    EventTracker.trackEvent(
                        WMInject.getInstance().teInstance, "login_success",
                        "login_source", "google", "login_method", "google",
                    )
                    finish()
                }
            }, "idtoken", idToken)
        }
    }

    // Navigation to registration
    private fun navigateToRegistration() {
        // The nearby screen opens only when the activity is alive and both location permissions
        // are missing. Having either permission, or a finished activity, leads to the name screen.
        if (SystemUtils.isActivityAlive(activity)
            && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            ARouter.getInstance().build("/register/nearby_activity").navigation()
        } else {
            ARouter.getInstance().build("/register/register_name_activity").navigation()
        }
    }

    /**
     * Exchanges the stored fresh_token for new tokens. On success it stores the new pair,
     * version_name and old_vip_version, applies the counters, then calls fetchUserProfile to route
     * the user and fetchPrivileges to refresh the counters. On failure, relaunchWithStatus(false,
     * false) clears the store and token.
     */
    private fun refreshToken() {
        TGAddressAvatar.post("v1/auth/refresh", object : QLEMore<com.alibaba.fastjson.JSONObject>() {
            override fun onFailure(i: Int, s: String) {
                super.onFailure(i, s)
                ImageToast(this@YMSelectageInsertActivity, s, 2).show()
                finish()
                relaunchWithStatus(false, false, "", "")
            }

            override fun onSuccess(result: com.alibaba.fastjson.JSONObject, message: String) {
                super.onSuccess(result, message)
                val bean = JsonParser.parseObject(result, CDSlideBean::class.java)
                AppConfig.token = bean.access_token
                PrefsProxy.getStore().putObject("token", bean.access_token)
                PrefsProxy.getStore().putObject("fresh_token", bean.refresh_token)
                PrefsProxy.getStore().putObject("version_name", Build.VERSION.RELEASE)
                PrefsProxy.getStore().putBoolean("old_vip_version", bean.privileges.isNew_rights_vip)
                applyVipPrivileges(bean)
                fetchUserProfile()
                fetchPrivileges()
            }
        }, "refresh_token", PrefsProxy.getStore().getString("fresh_token"))
    }

    /**
     * kitOut wins over banned when both are set, and nothing happens if the activity is no longer
     * alive. In the banned case, the stored content and email go to the ban screen.
     */
    private fun handleLaunchState() {
        if (SystemUtils.isActivityAlive(activity)) {
            if (isKitOut) {
                PQJChild.showDismissDialog(activity)
            } else if (isBanned) {
                ARouter.getInstance().build("/main/main_logout_activity")
                    .withString("content", bannedContent)
                    .withString("email", bannedEmail)
                    .navigation()
            }
        }
    }

    // Region Adjust adid upload
    private fun uploadAdjustId() {
        // Adjust may not have an adid yet. Android's JSONObject.put with a null value removes the
        // key, so user_set then receives an empty object.
        val adid = Adjust.getAdid()
        try {
            val jsonObject = JSONObject()
            jsonObject.put("adjust_id", adid)
            WMInject.getInstance().teInstance.user_set(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the Facebook session: both tokens, the OS release, login_type, the tracker's device
     * and distinct ids, and the old_vip_version flag from the response's privileges.
     */
    private fun saveFacebookLoginInfo(bean: CDSlideBean) {
        PrefsProxy.getStore().putObject("token", bean.access_token)
        PrefsProxy.getStore().putObject("version_name", Build.VERSION.RELEASE)
        PrefsProxy.getStore().putObject("fresh_token", bean.refresh_token)
        PrefsProxy.getStore().putObject("login_type", "2")
        PrefsProxy.getStore().putObject(
            "te_device_id",
            WMInject.getInstance().teInstance.deviceId,
        )
        PrefsProxy.getStore().putObject(
            "te_distinct_id",
            WMInject.getInstance().teInstance.distinctId,
        )
        PrefsProxy.getStore().putBoolean("old_vip_version", bean.privileges.isNew_rights_vip)
    }

    /**
     * Uses the same keys as saveFacebookLoginInfo, except that login_type is "1" and google_name
     * is added; old_vip_version is not written here.
     */
    private fun saveGoogleLoginInfo(bean: CDSlideBean, displayName: String?) {
        PrefsProxy.getStore().putObject("token", bean.access_token)
        PrefsProxy.getStore().putObject("fresh_token", bean.refresh_token)
        PrefsProxy.getStore().putObject("version_name", Build.VERSION.RELEASE)
        PrefsProxy.getStore().putObject("login_type", "1")
        PrefsProxy.getStore().putObject("google_name", displayName)
        PrefsProxy.getStore().putObject(
            "te_device_id",
            WMInject.getInstance().teInstance.deviceId,
        )
        PrefsProxy.getStore().putObject(
            "te_distinct_id",
            WMInject.getInstance().teInstance.distinctId,
        )
    }

    /**
     * The flag goes under "banned" when banned is true and under "kitOut" otherwise, with kitOut
     * as its value. bannedEvent (true, true) gives banned = true plus content and email.
     * loginOutEvent (true, false) gives kitOut = true. A failed profile or refresh (false, false)
     * gives kitOut = false, so the next instance shows neither the dialog nor the ban screen.
     */
    private fun relaunchWithStatus(kitOut: Boolean, banned: Boolean, content: String, email: String) {
        val intent = Intent()
        intent.putExtra(if (banned) "banned" else "kitOut", kitOut)
        if (banned) {
            intent.putExtra("content", content)
            intent.putExtra("email", email)
        }
        intent.setClass(this, YMSelectageInsertActivity::class.java)
        // startActivity only queues the launch, and the new instance is created after this
        // main-thread method returns. By then the IM logout, token reset and store clear below
        // have already run.
        startActivity(intent)
        RongIM.getInstance().logout()
        AppConfig.token = ""
        PrefsProxy.getStore().clear()
        if (WMInject.getInstance() != null) {
            WMInject.getInstance().taskArrow.finishOtherActivities(YMSelectageInsertActivity::class.java)
        }
    }

    /**
     * Retrieves subscription privilege information from the backend.
     */
    private fun fetchPrivileges() {
        // PrivilegesCallback handles the response and overwrites the vip flag and counters set by
        // applyVipPrivileges. Discount info is requested every time this method runs.
        TGAddressAvatar.get("v1/privileges", PrivilegesCallback())
        fetchDiscountInfo()
    }

    /**
     * Stores the VIP state and local quota counters from the login response.
     */
    private fun applyVipPrivileges(bean: CDSlideBean) {
        // Makes the same writes as PrivilegesCallback, but takes them from the privileges nested
        // in the login response. Each caller runs this before fetchPrivileges, so the counters are
        // filled before that request returns.
        if (bean.privileges.isVip) {
            AppSettings.getInstance().put("vip", true)
        } else {
            AppSettings.getInstance().put("vip", false)
        }
        SFChangedActivity.likeCount = bean.privileges.like_count
        SFChangedActivity.matchCount = bean.privileges.match_count
        SFChangedActivity.flashChatCount = bean.privileges.flash_chat_count
        SFChangedActivity.unlockWlmCount = bean.privileges.unlock_wlm_count
    }

    /**
     * Registers a pre-draw listener that holds drawing of the content view.
     */
    private fun registerPreDrawGate() {
        // Returning false from onPreDraw cancels that frame. Once more than three seconds of
        // uptime have passed since this listener was added, it removes itself and lets drawing go
        // ahead, so later frames are not checked.
        val content = findViewById<View>(android.R.id.content)
        val elapsedTime = ElapsedTimeViewModel(application)
        content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Hold the first draw until three seconds have passed.
                return if (elapsedTime.hasElapsed()) {
                    content.viewTreeObserver.removeOnPreDrawListener(this)
                    true
                } else {
                    false
                }
            }
        })
    }
}
