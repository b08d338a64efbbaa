/*
 * Holds the app's policy, terms, payment, guideline links and support email, all non-null strings.
 */
package com.norrero.moon.main.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AppConfigBean(
    val privacy_url: String,
    val terms_url: String,
    val payment_agreement_url: String,
    val community_guidelines_url: String,
    val support_email: String
) : Serializable
