/*
 * Serializable data class holding one AdIdBean in its ad_device field.
 */
package com.galrafen.you.libs.bean

import java.io.Serializable

data class UQTipsCommit(
    val ad_device: AdIdBean,
) : Serializable
