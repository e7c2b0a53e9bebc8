package app.common.core.streams

import com.quavenor.core.Account
import io.reactivex.Flowable
import lib.app.core.streams.AccountStreams
import java.util.concurrent.TimeUnit

/**
 * Streams shared by all their subscribers (the [tag] names them in logs): the latest item is
 * replayed to new subscribers and the source stays subscribed 5 s after the last one leaves.
 */
object SharedStreams {

    fun <T : Any> share(tag: String, stream: Flowable<T>): Flowable<T> =
        stream.doOnError { logging.Logger.warn(tag, "stream failed", it) }
            .replay(1).refCount(5, TimeUnit.SECONDS)

    /**
     * The stream [factory] makes for the signed-in account, made again when [accountKey] of the
     * account changes; nothing while no one is signed in.
     */
    fun <T : Any> shareForAccount(
        tag: String,
        factory: (Account) -> Flowable<T>,
        accounts: Flowable<Account>,
        accountKey: (Account) -> Any?
    ): Flowable<T> =
        AccountStreams.create(tag, factory, accounts, accountKey).stream
            .filter { it.isPresent() }
            .map { it.get() }
}
