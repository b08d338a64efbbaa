package platform

import kotlin.random.Random

/**
 * Supplies the Random used by default; subclasses may hand out a platform-specific one.
 */
open class RandomProvider {
    open val random: Random
        get() = Random.Default
}
