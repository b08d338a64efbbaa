/*
 * Shows a settings screen whose rows open other screens through ARouter. onCreate inflates the
 * view binding, runs ARouter injection to fill the "name" field, applies the status-bar mode and
 * then calls initView. initView sizes the top spacer, shows the version name, thickens the row
 * labels and attaches a click handler to each row. The account row opens the account route. The
 * privacy, payment, terms and guide rows each open the shared "/main/web_activity" route with a
 * "url" extra. That extra is read from MmkvStorage, with a fallback used when no value is stored.
 */
package com.norrero.moon.me

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.flipped.gobump.R
import com.galrafen.you.libs.base.IBYErrorActivity
import app.util2.MmkvStorage
import app.util2.ScreenUtils
import com.alibaba.android.arouter.launcher.ARouter
import o2.ActivityHairyBothBinding
import app.util2.ScreenUtils as SystemUtils

/**
 * ARouter maps the "/me/settings_activity" path to this class; the generated syringe class fills
 * the autowired field when inject is called.
 */
@Route(path = "/me/settings_activity")
class JHairyBothActivity : IBYErrorActivity() {


    /**
     * Set from the "name" extra during ARouter injection in onCreate; it stays null when the
     * launch intent carries no extras.
     */
    @Autowired(name = "name")
    @JvmField
    var name: String? = null
    private lateinit var binding: ActivityHairyBothBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHairyBothBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ARouter.getInstance().inject(this)
        setStatusMode()
        initView()
    }

    private fun initView() {
        // Gives the spacer a square size as wide as the screen, because height and width both take
        // the screen width; a 1080-wide screen gives a 1080 by 1080 spacer.
        val lp = binding.topSpacer.getLayoutParams()
        lp.height = ScreenUtils.getScreenWidth()
        lp.width = ScreenUtils.getScreenWidth()
        binding.topSpacer.setLayoutParams(lp)
        binding.versionText.text = SystemUtils.getVersionName(this@JHairyBothActivity)

        binding.myAccountItem.setOnClickListener {
            openMyAccount(it)
        }
        // FILL_AND_STROKE with a 0.7 stroke width draws each glyph's outline on top of its fill,
        // which thickens the six labels without changing the typeface.
        binding.accountLabel.getPaint().style = Paint.Style.FILL_AND_STROKE
        binding.accountLabel.getPaint().strokeWidth = 0.7f

        binding.versionLabel.getPaint().style = Paint.Style.FILL_AND_STROKE
        binding.versionLabel.getPaint().strokeWidth = 0.7f

        binding.privacyLabel.getPaint().style = Paint.Style.FILL_AND_STROKE
        binding.privacyLabel.getPaint().strokeWidth = 0.7f

        binding.paymentLabel.getPaint().style = Paint.Style.FILL_AND_STROKE
        binding.paymentLabel.getPaint().strokeWidth = 0.7f

        binding.termsLabel.getPaint().style = Paint.Style.FILL_AND_STROKE
        binding.termsLabel.getPaint().strokeWidth = 0.7f

        binding.guideLabel.getPaint().style = Paint.Style.FILL_AND_STROKE
        binding.guideLabel.getPaint().strokeWidth = 0.7f

        // The back button only finishes this screen; each of the other rows starts its own ARouter
        // navigation.
        binding.backButton.setOnClickListener {
            finishActivity(this@JHairyBothActivity, it)
        }
        binding.privacyItem.setOnClickListener {
            openPrivacyPolicy(this@JHairyBothActivity, it)
        }
        binding.paymentAgreementItem.setOnClickListener {
            openPaymentAgreement(it)
        }
        binding.termsItem.setOnClickListener {
            openTerms(this@JHairyBothActivity, it)
        }
        binding.communityGuideItem.setOnClickListener {
            openCommunityGuide(this@JHairyBothActivity, it)
        }
    }

    private fun finishActivity(mActivity: JHairyBothActivity, view: View) {
        mActivity.finish()
    }

    /**
     * Navigates to the account screen by route path without adding extras.
     */
    private fun openMyAccount(it: View) {
        ARouter.getInstance()
            .build("/me/myaccount_activity")
            .navigation()
    }

    /**
     * Opens the web screen. A value stored in MmkvStorage under "privacy_url" takes priority;
     * otherwise the app string resource is used as the "url" extra.
     */
    private fun openPrivacyPolicy(activity: JHairyBothActivity, it: View) {
        ARouter
            .getInstance()
            .build("/main/web_activity")
            .withString(
                "url",
                MmkvStorage.getInstance().getStringOrDefault(
                    "privacy_url",
                    activity.getString(R.string.url_pravicy)
                )
            )
            .navigation()
    }

    /**
     * Uses the same web route as the other document rows, but its fallback is a fixed address
     * written in code rather than a resource. That fallback applies only when
     * "payment_agreement_url" has no stored value.
     */
    private fun openPaymentAgreement(it: View) {
        ARouter
            .getInstance()
            .build("/main/web_activity")
            .withString(
                "url",
                MmkvStorage.getInstance()
                    .getStringOrDefault(
                        "payment_agreement_url",
                        "http://files.example/user_terms/Payment%20Agreement.html"
                    )
            )
            .navigation()
    }

    /**
     * A stored "terms_url" value overrides the agreement string resource.
     */
    private fun openTerms(activity: JHairyBothActivity, it: View) {
        ARouter
            .getInstance()
            .build("/main/web_activity")
            .withString(
                "url",
                MmkvStorage.getInstance().getStringOrDefault(
                    "terms_url",
                    activity.getString(R.string.url_agreement)
                )
            )
            .navigation()
    }

    /**
     * The fallback string comes from the io.rong.imkit R class, not from the app's own R class.
     */
    private fun openCommunityGuide(activity: JHairyBothActivity, it: View) {
        ARouter
            .getInstance()
            .build("/main/web_activity")
            .withString(
                "url",
                MmkvStorage.getInstance().getStringOrDefault(
                    "guide_url",
                    activity.getString(io.rong.imkit.R.string.url_community)
                )
            )
            .navigation()
    }

}
