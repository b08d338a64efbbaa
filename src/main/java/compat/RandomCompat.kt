/*
 * Each overridden draw goes to the calling thread's ThreadLocalRandom, so an instance keeps no
 * seed or state of its own.
 */
package compat

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random

/**
 * A kotlin.random.Random backed by the calling thread's ThreadLocalRandom.
 */
class RandomCompat : Random() {
    /**
     * Keeps the top bitCount bits. The mask is -1 for any bitCount above 0 and 0 for bitCount 0;
     * at 0, ushr 32 shifts by nothing and would otherwise return all 32 bits.
     */
    override fun nextBits(bitCount: Int): Int =
        (ThreadLocalRandom.current().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    override fun nextInt(): Int = ThreadLocalRandom.current().nextInt()

    override fun nextInt(until: Int): Int = ThreadLocalRandom.current().nextInt(until)

    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(): Long = ThreadLocalRandom.current().nextLong()

    override fun nextDouble(): Double = ThreadLocalRandom.current().nextDouble()
}
