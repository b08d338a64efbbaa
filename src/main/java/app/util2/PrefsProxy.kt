/*
 * Routes preference calls to MmkvStorage when WMInject.enabled is set and to SpStorage otherwise,
 * choosing again on every call; removeKey and discardKey behave the same.
 */
package app.util2

import com.galrafen.you.libs.base.WMInject

object PrefsProxy {
    @JvmStatic
    fun getStore(): PreferenceStore =
        if (WMInject.enabled) {
            MmkvStorage.getInstance()
        } else {
            SpStorage.getInstance()
        }

    @JvmStatic
    fun flush() {
        getStore().clearAll()
    }

    @JvmStatic
    fun removeKey(key: String) {
        getStore().removeValue(key)
    }

    @JvmStatic
    fun discardKey(key: String) {
        getStore().removeValue(key)
    }
}
