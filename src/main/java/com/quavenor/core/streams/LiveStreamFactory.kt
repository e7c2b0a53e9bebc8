package com.quavenor.core.streams

import com.quavenor.core.IQAccount
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/** Builds the shared, account-bound live streams of the core's mediators. */
object LiveStreamFactory {

    /**
     * A stream made by [factory] for each account that [accountStream] emits, so a new account
     * restarts it. While no account is signed in (a user id of 0 or less), and after each of
     * [logoutEvents], it holds [Optional.EMPTY], which callers of the supplier never see.
     */
    @JvmStatic
    fun <T> create(
        tag: String,
        factory: () -> Flowable<T>,
        accountStream: Flowable<out IQAccount>,
        logoutEvents: Flowable<*>,
    ): RxLiveStreamSupplier<Optional<T>, T> {
        val stream = Flowable.merge(
            accountStream.map { it.userId > 0 },
            logoutEvents.map { false },
        ).switchMap { signedIn ->
            if (signedIn) factory().map { Optional<T>(it) } else Flowable.just(Optional.empty<T>())
        }
        return RxLiveStreamSupplier.fromOptionalStream(tag, stream)
    }

    /** [source] shared: it stays subscribed for [lifetime] [unit] after its last subscriber leaves. */
    @JvmStatic
    fun <T> createCached(tag: String, source: Flowable<T>, lifetime: Long, unit: TimeUnit): RxLiveStreamSupplier<T, T> =
        RxLiveStreamSupplier.simple(tag, source, lifetime, unit)
}
