/*
 * Supplies the calling thread's ThreadLocalRandom as the Random used by RandomBase.
 */
package app.random

import rng.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomSource : RandomBase() {

    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }

}
