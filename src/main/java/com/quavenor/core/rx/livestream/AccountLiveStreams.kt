package com.quavenor.core.rx.livestream

import com.quavenor.core.Account
import com.quavenor.core.IQAccount
import com.quavenor.core.manager.IAuthManager
import com.quavenor.core.manager.SocketManager2
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

/**
 * A shared stream built by [factory] for the signed-in user: built again when the user changes,
 * paused (empty) while the bus is disconnected, kept 5 s after its last subscriber.
 */
fun <T> RxLiveStreamSupplier(
    socketManager: SocketManager2,
    authManager: IAuthManager,
    factory: (IQAccount) -> Flowable<T>
): RxLiveStreamSupplier<Optional<T>, T> =
    socketManager.createLiveStreamSupplier(
        "Account stream",
        factory,
        authManager.userIdChanges(),
        Predicate<Account> { true },
        5,
        TimeUnit.SECONDS
    )

/** The supplier's shared stream ([RxLiveStreamSupplier.getMappedStream]). */
val <T, R> RxLiveStreamSupplier<T, R>.mappedStream: Flowable<R>
    get() = getMappedStream()
