package combiners

import io.reactivex.functions.BiFunction

/** Whether the splash covers the screen: while a signed-in user waits for the socket to connect. */
object StateCombiner {
    @JvmField
    val combiner = BiFunction<Boolean, Boolean, Boolean> { signedIn, connected -> signedIn && !connected }
}
