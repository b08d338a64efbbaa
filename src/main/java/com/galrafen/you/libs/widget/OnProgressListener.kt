package com.galrafen.you.libs.widget

/**
 * Told when a progress view reaches its target progress.
 */
interface OnProgressListener {
    fun onComplete()
}
