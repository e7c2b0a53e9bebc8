package com.quavenor.core.rx.livestream

import com.quavenor.core.Account
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.SocketManager
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

/**
 * A shared stream of the signed-in user's [request] answer followed by each of its [events]: made
 * again when the user changes or the bus reconnects, kept 5 s after its last subscriber.
 */
fun <T> RxLiveStreamSupplier(
    tag: String,
    request: () -> Single<T>,
    events: () -> Flowable<T>
): RxLiveStreamSupplier<Optional<T>, T> =
    SocketManager.createLiveStreamSupplier(
        tag,
        { _: Account -> events().startWith(request().toFlowable()) },
        AuthManager.userIdChanges(),
        Predicate<Account> { true },
        5,
        TimeUnit.SECONDS
    )
