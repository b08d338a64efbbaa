/*
 * Serializable data class of a sender and a recipient user, each with an id and a URL, plus a type
 * string.
 */
package com.galrafen.you.libs.bean

import java.io.Serializable

data class TVFSurfacePrivilegeBean(
    val from_user_id: String,
    val from_user_url: String,
    val to_user_id: String,
    val to_user_url: String,
    val type: String
) :
    Serializable
