package app.common.core.streams

import com.quavenor.core.Account
import com.quavenor.core.CoreServices
import com.quavenor.core.StreamConfig
import com.quavenor.core.data.config.ApiConfig
import io.reactivex.Flowable
import lib.app.core.streams.AccountStreams
import java.util.concurrent.TimeUnit
import java.util.function.Supplier

/**
 * Streams shared by all their subscribers (the [tag] names them in logs): the latest item is
 * replayed to new subscribers and the source stays subscribed 5 s after the last one leaves.
 */
object SharedStreams {

    fun <T : Any> share(tag: String, stream: Flowable<T>): Flowable<T> =
        stream.doOnError { logging.Logger.warn(tag, "stream failed", it) }
            .replay(1).refCount(5, TimeUnit.SECONDS)

    /**
     * One stream for all its subscribers, made by [factory] (given the signed-in account's user id) when the first
     * subscribes; the latest item is replayed to new subscribers and the source stays subscribed as [streamConfig]
     * says after the last leaves. [tag] names it in logs; the supplier gives the same stream each time.
     */
    @Suppress("UNUSED_PARAMETER")
    fun <T : Any> create(
        config: ApiConfig,
        tag: String,
        factory: (Long) -> Flowable<out T>,
        streamConfig: StreamConfig
    ): Supplier<Flowable<T>> {
        val stream = Flowable.defer<T> { factory(CoreServices.account().userId) }
            .doOnError { logging.Logger.warn(tag, "stream failed", it) }
            .replay(1).refCount(streamConfig.keepAliveSeconds, TimeUnit.SECONDS)
        return Supplier { stream }
    }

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
