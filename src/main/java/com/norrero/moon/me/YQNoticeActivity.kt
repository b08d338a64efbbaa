/*
 * Shows which Google, Facebook and phone logins are linked to the account, and lets the user link
 * or unlink each one, log out, or start account deletion. Each resume reloads the link state from
 * v1/authbind into userRoute. The click handlers read userRoute to choose between unlinking and
 * starting a link. Facebook and Google linking start an outside sign-in flow. Its result comes
 * back through onActivityResult, is posted to the server, and then the list is reloaded. The
 * handlers live in the companion object and take the activity as a parameter. Logout and deletion
 * clear local storage and reopen YMSelectageInsertActivity.
 */
package com.norrero.moon.me

import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.norrero.moon.main.YMSelectageInsertActivity
import com.norrero.moon.me.bean.DRoute
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.flipped.gobump.R
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import com.galrafen.you.libs.widget.PQJChild
import kotlin.Unit
import com.jakewharton.rxbinding4.view.clicks
import app.util2.ScreenUtils
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imkit.RongIM
import java.util.concurrent.TimeUnit
import app.util2.ActivityHolder
import app.util2.DialogManager
import app.util2.ImageToast
import app.util2.JsonParser
import app.util2.MmkvStorage
import app.util2.PrefsProxy
import o2.ActivityMyAccountBinding
import core.AppConfig
import core.AppSettings
import com.alibaba.android.arouter.launcher.ARouter
import billing.PurchaseManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers
import com.galrafen.you.libs.http.HttpHelper as TGAddressAvatar
import app.util2.ScreenUtils as SystemUtils

/**
 * Reached through ARouter at this path. The generated syringe fills pageName from the "name" extra
 * when inject runs in onCreate.
 */
@Route(path = "/me/myaccount_activity")
class YQNoticeActivity : IBYErrorActivity() {

    private lateinit var binding: ActivityMyAccountBinding
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var callbackManager: CallbackManager
    /**
     * Set in initView to 1 when AppSettings reports VIP, otherwise 0. It is passed to both
     * delete-account dialogs.
     */
    private var isMember: Int = 0
    /**
     * Holds the last link state parsed from v1/authbind. It starts as an empty DRoute in initView,
     * so a tap before the first response does not read an unassigned lateinit, which would throw.
     */
    private lateinit var userRoute: DRoute
    /**
     * Request code for the Google sign-in intent sender. Every activity result is first offered to
     * callbackManager. Only a result whose code equals this field (2) is then read as a Google
     * credential.
     */
    private val requestCode = 2

    /**
     * Built in initGoogleSignIn. onGoogleClick starts the flow with it, and onActivityResult reads
     * the credential back through it.
     */
    private lateinit var signInClient: SignInClient
    private lateinit var signInRequest: BeginSignInRequest

    @JvmField
    @Autowired(name = "name")
    var pageName:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is created before setContentView and before initView, which reads its views.
        binding = ActivityMyAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //注入参数
        ARouter.getInstance().inject(this)

        setStatusMode()
        // initView wires every listener and assigns userRoute, so it must run before any click can
        // reach the companion handlers.
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads link state whenever the screen returns to the front, for example after coming
        // back from the phone registration screen that onPhoneClick opens.
        refreshBindings()
    }

    private fun initView() {
        // Sizes the status bar spacer from the status bar height.
        val ll = binding.viewStatusBar.layoutParams
        ll.height = ScreenUtils.getStatusBarHeight()
        ll.width = ScreenUtils.getStatusBarHeight()
        binding.viewStatusBar.layoutParams = ll

        isMember =
            if (AppSettings.getInstance().isVip()) 1 else 0
        userRoute = DRoute()
        // 初始化 FirebaseAuth 和 CallbackManager
        initFacebookLogin()

        initGoogleSignIn()

        val activity = this@YQNoticeActivity
        binding.ivBack.setOnClickListener(View.OnClickListener { v: View? ->
            onBackClick(
                activity,
                v
            )
        })

        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap starts one sign-in flow, not two. The Google row below uses the same
        // throttle.
        binding.llFacebook.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { o: Unit? -> onFacebookClick(activity, o) }


        binding.llGoogle.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { o: Unit? -> onGoogleClick(activity, o) }

        // Phone, logout and delete taps use plain listeners, without the one-second throttle.
        binding.llPhone.setOnClickListener(View.OnClickListener { v: View? -> onPhoneClick(activity, v) })

        binding.llLogout.setOnClickListener(View.OnClickListener { v: View? ->
            onLogoutClick(
                activity,
                v
            )
        })

        // The delete-account row first shows the payment agreement dialog, and deletion starts
        // only from its right button.
        binding.llDeleteAccount.setOnClickListener(View.OnClickListener { v: View? ->
            onPaymentAgreementClick(
                activity,
                v
            )
        })
    }

    private fun initFacebookLogin() {
        firebaseAuth = FirebaseAuth.getInstance()
        // onActivityResult forwards every result to this callbackManager, which is how the
        // LoginManager callback registered below gets its result.
        callbackManager = CallbackManager.Factory.create()
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                }

                override fun onError(error: FacebookException) {
                }

                // The Facebook access token string is handed to bindFacebook to link the account
                // on the server.
                override fun onSuccess(loginResult: LoginResult) {
                    bindFacebook(loginResult.accessToken.token)
                }

            })

    }

    private fun initGoogleSignIn() {
        // The client and request are built once. The request offers both saved passwords and
        // Google ID tokens for the server client ID taken from resources.
        signInClient = Identity.getSignInClient(this)
        // setFilterByAuthorizedAccounts(false) lists every Google account on the device, not only
        // those already used with this app. Auto-select lets a single matching credential be
        // picked without a prompt.
        signInRequest = BeginSignInRequest.builder()
            .setPasswordRequestOptions(
                BeginSignInRequest.PasswordRequestOptions.builder()
                    .setSupported(true)
                    .build()
            )
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(getString(R.string.release_goodle_clientid))
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            .setAutoSelectEnabled(true)
            .build()
    }


    /**
     * Posts the Facebook token as the access_token parameter to v1/authbind/facebook. On success
     * it toasts and reloads the list so the row shows as connected.
     */
    private fun bindFacebook(s: String) {
        // TGAddressAvatar is an import alias of HttpHelper, so these calls go through the same
        // helper as refreshBindings.
        TGAddressAvatar.post("v1/authbind/facebook",
            object : QLEMore<JSONObject>() {
                override fun onFailure(code: Int, message: String) {
                    super.onFailure(code, message)
                    // Failures show the server's message as the toast text.
                    ImageToast(this@YQNoticeActivity, message, 2).show()
                }

                override fun onSuccess(bean: JSONObject, message: String?) {
                    super.onSuccess(bean, message)
                    ImageToast(this@YQNoticeActivity, getString(R.string.bind_success), 1).show()

                    refreshBindings()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            }, "access_token", s)
    }

    /**
     * Loads the link state and redraws the three rows and the current login type. Called from
     * onResume and after each successful bind or unbind.
     */
    private fun refreshBindings() {
        HttpHelper.get("v1/authbind", object : QLEMore<JSONObject>() {
            override fun onFailure(code: Int, message: String) {
                super.onFailure(code, message)
                ImageToast(this@YQNoticeActivity, message, 2).show()

                // The binding state is unknown here, so all three rows are disabled. onSuccess
                // turns them back on.
                binding.llGoogle.isEnabled = false
                binding.llFacebook.isEnabled = false
                binding.llPhone.isEnabled = false
            }

            override fun onSuccess(bean: JSONObject, message: String?) {
                super.onSuccess(bean, message)

                binding.llGoogle.isEnabled = true
                binding.llFacebook.isEnabled = true
                binding.llPhone.isEnabled = true

                // Replaces the previous DRoute, so the click handlers act on this state at the
                // next tap.
                userRoute = JsonParser.getObject(bean, DRoute::class.java)

                // All three rows follow one scheme. A bound row shows a connected text in one
                // color. An unbound row shows the verify prompt in another color. isChannelAa
                // picks which pair of colors is used.
                if (userRoute.google.isBound()) {
                    binding.tvGoogleState.setText(getString(R.string.txt_connected))
                    if (!SystemUtils.isChannelAa()) {
                        binding.tvGoogleState.setTextColor(Color.parseColor("#7A000000"))
                    } else {
                        binding.tvGoogleState.setTextColor(Color.parseColor("#CCFFFFFF"))
                    }
                } else {
                    binding.tvGoogleState.setText(getString(R.string.txt_verifynow))

                    if (!SystemUtils.isChannelAa()) {
                        binding.tvGoogleState.setTextColor(Color.parseColor("#FF327C"))
                    } else {
                        binding.tvGoogleState.setTextColor(Color.parseColor("#FFF98B2C"))
                    }
                }

                if (userRoute.facebook.isBound()) {
                    binding.tvFacebookState.setText(getString(R.string.txt_connected))
                    if (!SystemUtils.isChannelAa()) {
                        binding.tvFacebookState.setTextColor(Color.parseColor("#7A000000"))
                    } else {
                        binding.tvFacebookState.setTextColor(Color.parseColor("#CCFFFFFF"))
                    }
                } else {
                    binding.tvFacebookState.setText(getString(R.string.txt_verifynow))
                    if (!SystemUtils.isChannelAa()) {
                        binding.tvFacebookState.setTextColor(Color.parseColor("#FF327C"))
                    } else {
                        binding.tvFacebookState.setTextColor(Color.parseColor("#FFF98B2C"))
                    }
                }

                // For phone, a bound row shows the number itself instead of the connected label.
                if (userRoute.phone.isBound()) {
                    binding.tvPhoneState.setText(userRoute.phone.phone_number)
                    if (!SystemUtils.isChannelAa()) {
                        binding.tvPhoneState.setTextColor(Color.parseColor("#7A000000"))
                    } else {
                        binding.tvPhoneState.setTextColor(Color.parseColor("#CCFFFFFF"))
                    }
                } else {
                    binding.tvPhoneState.setText(getString(R.string.txt_verifynow))
                    if (!SystemUtils.isChannelAa()) {
                        binding.tvPhoneState.setTextColor(Color.parseColor("#FF327C"))
                    } else {
                        binding.tvPhoneState.setTextColor(Color.parseColor("#FFF98B2C"))
                    }
                }

                // The stored login_type picks the label and icon: "1" Google, "2" Facebook, "3"
                // the phone number. Google and Facebook are shown only while that login is still
                // bound; otherwise the text is blanked and the icon hidden.
                when (PrefsProxy.getStore().getString("login_type")) {
                    "1" -> {
                        if (userRoute.google.isBound()) {
                            binding.tvLoginType.setText(getString(R.string.google))
                            binding.ivLoginType.setImageResource(R.drawable.record_footview)
                            binding.ivLoginType.visibility = View.VISIBLE
                        } else {
                            binding.tvLoginType.setText("")
                            binding.ivLoginType.visibility = View.GONE
                        }
                    }

                    "2" -> {
                        if (userRoute.facebook.isBound()) {
                            binding.tvLoginType.setText(getString(R.string.facebook))
                            binding.ivLoginType.setImageResource(R.drawable.fall_sexselect)
                            binding.ivLoginType.visibility = View.VISIBLE
                        } else {
                            binding.tvLoginType.setText("")
                            binding.ivLoginType.visibility = View.GONE
                        }
                    }

                    "3" -> {
                        binding.tvLoginType.setText(userRoute.phone.phone_number)
                        binding.ivLoginType.setImageResource(R.drawable.beadialog_preload_page)
                        binding.ivLoginType.visibility = View.VISIBLE
                    }

                    // With no stored value, the Google label and icon are set. Any other string
                    // falls through and leaves the row as it was.
                    null -> {
                        binding.tvLoginType.setText(getString(R.string.google))
                        binding.ivLoginType.setImageResource(R.drawable.record_footview)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }

    /**
     * The Facebook callback manager sees every result first. The Google path below runs only when
     * the code matches requestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)

        if (requestCode == this.requestCode) {
            try {
                // getSignInCredentialFromIntent throws ApiException when the intent holds no
                // credential, such as when the chooser is dismissed. The catch ignores it and
                // leaves the screen unchanged.
                val credential = signInClient.getSignInCredentialFromIntent(data)
                val idToken = credential.googleIdToken
                val email = credential.id
                val name = credential.displayName

                // Only the ID token is sent, as the idtoken parameter. A credential without one,
                // such as a saved password, posts nothing.
                if (idToken != null) {
                    TGAddressAvatar.post("v1/authbind/google_oauth2",
                        object : QLEMore<JSONObject>(false) {
                            override fun onError(e: Throwable?) {
                                super.onError(e)
                                ImageToast(this@YQNoticeActivity, e?.localizedMessage, 2).show()
                            }

                            override fun onSuccess(bean: JSONObject, message: String?) {
                                super.onSuccess(bean, message)
                                ImageToast(
                                    this@YQNoticeActivity,
                                    getString(R.string.bind_success),
                                    1
                                ).show()
                                // Reloads so the Google row shows as connected.
                                refreshBindings()
                            }

                            override fun onFailure(code: Int, message: String) {
                                ImageToast(this@YQNoticeActivity, message, 2).show()
                            }

                        }, "idtoken", idToken)
                }
            } catch (e: ApiException) {
                // Google 登录异常
            }
        }

    }

    /**
     * Sends DELETE to v1/authbind/facebook and is called only from the unbind confirmation in
     * onFacebookClick. On success it reloads the list so the row switches back to the verify
     * prompt.
     */
    private fun requestUnbindFacebook() {
        TGAddressAvatar.delete("v1/authbind/facebook",
            object : QLEMore<JSONObject>() {
                override fun onFailure(code: Int, message: String) {
                    super.onFailure(code, message)
                    ImageToast(this@YQNoticeActivity, message, 2).show()
                }

                override fun onSuccess(bean: JSONObject, message: String?) {
                    super.onSuccess(bean, message)
                    ImageToast(
                        this@YQNoticeActivity,
                        getString(R.string.unbind_success), 2
                    ).show()
                    refreshBindings()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            }
        )
    }

    /**
     * Google counterpart of requestUnbindFacebook, called only from the confirmation in
     * onGoogleClick.
     */
    private fun requestUnbindGoogle() {
        TGAddressAvatar.delete("v1/authbind/google_oauth2",
            object : QLEMore<JSONObject>() {
                override fun onFailure(code: Int, message: String) {
                    super.onFailure(code, message)
                    ImageToast(this@YQNoticeActivity, message, 2).show()
                }

                override fun onSuccess(bean: JSONObject, message: String?) {
                    super.onSuccess(bean, message)
                    ImageToast(
                        this@YQNoticeActivity,
                        getString(R.string.unbind_success), 2
                    ).show()
                    refreshBindings()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            }
        )
    }




    /**
     * Checks on an IO thread whether the Play Store package is installed. Back on the main thread,
     * it opens a store page when the package is present and does nothing otherwise. Reached from
     * the Google sign-in failure path.
     */
    private fun promptInstallGooglePlay() {
        val activity = this@YQNoticeActivity
        Observable
            .create<Boolean> { emitter: ObservableEmitter<Boolean> ->
                queryPlayStoreInstalled(
                    activity,
                    emitter
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}

                // The package check result arrives here on the main thread, where startActivity
                // can run.
                override fun onNext(o: Boolean) {
                    openPlayStore(o)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {}

                fun openPlayStore(isPlayStoreInstalled: Boolean) {
                    if (isPlayStoreInstalled) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data =
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.android")
                        // setPackage limits the view intent to the Play Store app.
                        intent.setPackage("com.android.vending")
                        startActivity(intent)
                    }
                }
            })
    }

    /**
     * First step of account deletion. The dialog gets the VIP flag, and the code string it returns
     * goes to confirmDeleteAccount, which opens the second step. It is also reopened when that
     * second step backs out. Nothing is shown when isActivityAlive reports the activity is going
     * away.
     */
    fun showDeleteDialog() {
        if (SystemUtils.isActivityAlive(activity)) {
            val activity = this@YQNoticeActivity
            val commit = EWFKernelFffaFragment(
                this.activity,
                isMember
            ) { code: String ->
                confirmDeleteAccount(
                    activity,
                    code
                )
            }
            commit.show(fragmentManager, "deleteCommit")
        }
    }

    /**
     * Restores three preference flags and logs out of Facebook. Both callers run it after
     * PrefsProxy's store is cleared, so these values are what the emptied store holds; running it
     * before clear would lose them.
     */
    fun resetUserFlags() {
        PrefsProxy.getStore().putBoolean("is_fav_frature", true)
        PrefsProxy.getStore().putBoolean("is_frature", true)
        PrefsProxy.getStore().putBoolean("boost_show", false)

        LoginManager.getInstance().logOut()
    }

    /**
     * The handlers are static and receive the activity. Because they are inside the class, they
     * can still reach its private members such as userRoute, signInClient and requestCode.
     */
    companion object {
        private fun onBackClick(activity: YQNoticeActivity, v: View?) {
            activity.finish()
        }

        private fun onFacebookClick(
            activity: YQNoticeActivity,
            o: Unit?
        ) {
            // Linking needs the Facebook app. When its package is missing, only the facebook_first
            // toast is shown.
            if (!ActivityHolder.isPackageInstalled(activity, "com.facebook.katana")) {
                ImageToast(
                    activity,
                    activity.getString(R.string.facebook_first),
                    2
                ).show()
            } else {
                // When the account is bound, the right button of the confirmation calls
                // requestUnbindFacebook, and the left button does nothing here.
                if (activity.userRoute.facebook != null && activity.userRoute.facebook
                        .isBound()
                ) {
                    PQJChild.showTextDialog(
                        activity,
                        activity.getString(io.rong.imkit.R.string.unbind_facebook_account),
                        true,
                        object : PQJChild.YUUSelected() {
                            override fun onLeftBack() {
                            }

                            override  fun onRightBack() {
                                activity.requestUnbindFacebook()
                            }
                        })
                } else {
                    // When the account is not bound, this starts a Facebook login for
                    // public_profile. The result returns through onActivityResult to
                    // callbackManager, whose onSuccess calls bindFacebook.
                    val loginManager = LoginManager.getInstance()
                    loginManager.logInWithReadPermissions(activity, listOf("public_profile"))
                }
            }
        }

        private fun onGoogleClick(
            activity: YQNoticeActivity,
            o: Unit?
        ) {
            // A bound Google account leads to an unbind confirmation whose right button calls
            // requestUnbindGoogle.
            if (activity.userRoute.google != null && activity.userRoute.google.isBound()) {
                PQJChild.showTextDialog(
                    activity,
                    activity.getString(io.rong.imkit.R.string.unbind_google_account),
                    true,
                    object : PQJChild.YUUSelected() {
                        override fun onLeftBack() {
                        }

                        override  fun onRightBack() {
                            activity.requestUnbindGoogle()
                        }
                    })
            } else {
                // When the account is not bound, a loading dialog is shown before One Tap starts,
                // and both listeners dismiss it before doing anything else.
                DialogManager.showCancelableOnTop()
                activity.signInClient.beginSignIn(activity.signInRequest)
                    .addOnSuccessListener(activity) { result: BeginSignInResult ->
                        try {
                            DialogManager.dismiss()
                            // The chooser is launched with requestCode 2, so its result is read
                            // and posted in onActivityResult.
                            activity.startIntentSenderForResult(
                                result
                                    .pendingIntent
                                    .intentSender, activity.requestCode, null, 0,
                                0, 0, null
                            )
                        } catch (e: IntentSender.SendIntentException) {
                            // 启动 Intent 失败
                        }
                    }
                    .addOnFailureListener(activity) { e: Exception ->
                        DialogManager.dismiss()
                        // 登录流程失败
                        if (e.localizedMessage.contains("16")) {
                            // A failure message containing "16" gets a fixed toast and the Play
                            // Store prompt. Any other failure shows its own message.
                            ImageToast(
                                activity,
                                "Can not find google play account",
                                2
                            ).show()
                            activity.promptInstallGooglePlay()
                        } else {
                            ImageToast(activity, e.localizedMessage, 2).show()
                        }
                    }
            }
        }

        private fun onPhoneClick(
            activity: YQNoticeActivity,
            v: View?
        ) {
            // When a phone is bound, PhoneBoundDialogFragment shows the number, and choosing type
            // 1 there opens phone registration in authbind mode; other types do nothing. When no
            // phone is bound, the same screen opens directly. onResume reloads the list on return.
            if (activity.userRoute.phone != null && activity.userRoute.phone.isBound()) {
                val phoneNumber: String = activity.userRoute.phone.phone_number
                PhoneBoundDialogFragment(
                    phoneNumber
                ) { type: Int ->
                    if (type == 1) {
                        ARouter.getInstance()
                            .build("/register/register_phonenumber_activity")
                            .withString("type", "authbind")
                            .navigation()
                    }
                }
                    .show(activity.fragmentManager, "")
            } else {
                ARouter.getInstance()
                    .build("/register/register_phonenumber_activity")
                    .withString("type", "authbind")
                    .navigation()
            }
        }

        private fun onLogoutClick(
            a: YQNoticeActivity,
            v: View?
        ) {
            // Logout asks for confirmation first, and all the work happens in the right button
            // handler.
            PQJChild.showChoiceDialog(a, false, object : PQJChild.YUUSelected() {
                override fun onLeftBack() {
                }
                override  fun onRightBack() {
                    // The logout request uses a plain QLEMore and its result is not awaited, so
                    // local cleanup continues at once.
                    TGAddressAvatar.delete("v1/logout", QLEMore<Any?>())
                    PurchaseManager.getInstance().disconnect()
                    // Clearing the store also removes login_type and every other stored
                    // preference.
                    PrefsProxy.getStore().clear()
                    AppConfig.token = ""
                    RongIM.getInstance().logout()
                    // The activity finishes, YMSelectageInsertActivity is started with logout=1,
                    // and then finishOtherActivities is called with this class.
                    a.finish()

                    val intent = Intent()
                    intent.setClass(
                        a.activity, YMSelectageInsertActivity::class.java
                    )
                    intent.putExtra("logout", 1)
                    a.startActivity(intent)
                    WMInject.getInstance().getTaskArrow().finishOtherActivities(
                        YQNoticeActivity::class.java
                    )

                    a.resetUserFlags()

                    // sls_udid is taken from AppConfig.udid, because the store was cleared above.
                    PrefsProxy.getStore().putString("sls_udid", AppConfig.udid)
                }
            })
        }

        /**
         * Handler for the delete-account row. The left button opens the payment agreement in the
         * web route, using the URL stored in MMKV under payment_agreement_url or the built-in
         * default. The right button starts deletion through showDeleteDialog.
         */
        private fun onPaymentAgreementClick(
            a: YQNoticeActivity,
            v: View?
        ) {
            PQJChild.showAgreementDialog(
                a,
                false,
                object : PQJChild.YUUSelected() {
                    override fun onLeftBack() {
                        val mmkv = MmkvStorage.getInstance()
                        ARouter.getInstance()
                            .build("/main/web_activity")
                            .withString(
                                "url",
                                mmkv.getStringOrDefault(
                                    "payment_agreement_url",
                                    "http://app-files.example/user_terms/Payment%20Agreement.html"
                                )
                            )
                            .navigation()
                    }

                    override  fun onRightBack() {
                        a.showDeleteDialog()
                    }
                })
        }

        /**
         * Emits one Boolean from the Play Store package check, on the IO thread chosen in
         * promptInstallGooglePlay.
         */
        private fun queryPlayStoreInstalled(
            activity: YQNoticeActivity,
            emitter: ObservableEmitter<Boolean>
        ) {
            emitter.onNext(
                ActivityHolder.isPackageInstalled(
                    activity,
                    "com.android.vending"
                )
            )
        }

        /**
         * Second step of deletion, given the code from the first dialog and the VIP flag. Skipped
         * when the activity is not alive.
         */
        private fun confirmDeleteAccount(activity: YQNoticeActivity, code: String?) {
            if (SystemUtils.isActivityAlive(activity.activity)) {
                val commit = JMPFollowerNumberFragment(
                    activity.activity,
                    activity.isMember,
                    code,
                    object : JMPFollowerNumberFragment.KCurvyLang {
                        // After deletion, the same local teardown as logout runs: clear the store,
                        // blank the token, leave the Rong session, finish, reopen
                        // YMSelectageInsertActivity with logout=1, then resetUserFlags and restore
                        // sls_udid. Unlike logout, no v1/logout request is sent and
                        // PurchaseManager is not disconnected.
                        override fun onDeleted() {
                            PrefsProxy.getStore().clear()
                            AppConfig.token = ""
                            RongIM.getInstance().logout()
                            activity.finish()

                            val intent = Intent()
                            intent.setClass(
                                activity.activity,
                                YMSelectageInsertActivity::class.java
                            )
                            intent.putExtra("logout", 1)
                            activity.startActivity(intent)
                            WMInject.getInstance().getTaskArrow().finishOtherActivities(
                                YQNoticeActivity::class.java
                            )

                            activity.resetUserFlags()
                            PrefsProxy.getStore().putString("sls_udid", AppConfig.udid)
                        }

                        // Backing out returns to the first deletion dialog rather than ending the
                        // flow.
                        override fun onBack() {
                            activity.showDeleteDialog()
                        }
                    })
                commit.show(activity.fragmentManager, "deleteChoose")
            }
        }
    }

}
