/*
 * Serializable data class whose only field wraps one PopupBean value.
 */
package com.galrafen.you.libs.bean

import java.io.Serializable

data class UEDWrapCustomBean(
    val popup: PopupBean,
) : Serializable
