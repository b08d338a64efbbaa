/*
 * Holds the sensitive switch, two view limits, the nested AppConfigBean and an EventSwitchBean,
 * imported under the alias OHeaderNoneBean, as one Serializable object.
 */
package com.norrero.moon.main.model

import com.galrafen.you.libs.bean.EventSwitchBean
import androidx.annotation.Keep
import java.io.Serializable
import com.galrafen.you.libs.bean.EventSwitchBean as OHeaderNoneBean

@Keep
data class KHeightVideolayoutBean(
    val sensitive_switch: Boolean,
    val vip_daily_view_limit: Int,
    val user_total_view_limit: Int,
    val app_config: AppConfigBean,
    val app_sls: OHeaderNoneBean
) : Serializable
