/*
 * Serializable data class pairing the pop_discount flag with residue_time, a Long value.
 */
package com.galrafen.you.libs.bean

import java.io.Serializable

data class ZFDProcessFallBean(val pop_discount: Boolean,val residue_time:Long): Serializable
