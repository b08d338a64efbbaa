/*
 * Picks the Random source by platform level: an unknown SDK level, or one of at least 24, gets a
 * new RandomCompat on each read of random, while lower levels get the inherited one.
 */
package app.util

import compat.RandomCompat
import kotlin.random.Random
import platform.RandomProvider

class SdkRandom : RandomProvider() {
    private fun isSdkAtLeast(level: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        // A null level passes this check, so runs where Build.VERSION can't be read also take the
        // RandomCompat branch.
        return sdkInt == null || sdkInt >= level
    }

    private object SdkVersion {
        // Read reflectively; null when the field is missing or not positive.
        val sdkInt: Int? = run {
            try {
                val versionClass = Class.forName("android.os.Build\$VERSION")
                val sdkIntField = versionClass.getField("SDK_INT")
                val boxed = sdkIntField.get(null)
                (boxed as? Int)
            } catch (_: Throwable) {
                null
            }.takeIf { it != null && it > 0 }
        }
    }

    override val random: Random
        get() = if (isSdkAtLeast(24)) {
            RandomCompat()
        } else {
            super.random
        }
}
