package lib.app.core.streams

import com.quavenor.core.Account
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import lib.app.core.rx.SharedStream

/** Shared streams bound to the signed-in account. */
object AccountStreams {

    /**
     * The stream [factory] makes for the signed-in account: it starts again when the account's
     * [accountKey] changes, and gives no data ([Optional.EMPTY]) while no one is signed in.
     */
    @JvmStatic
    fun <T> create(
        tag: String,
        factory: (Account) -> Flowable<T>,
        accountChanges: Flowable<Account>,
        accountKey: (Account) -> Any?,
    ): SharedStream<T> = SharedStream(
        accountChanges
            .distinctUntilChanged { old, new -> accountKey(old) == accountKey(new) }
            .switchMap { account ->
                if (account.userId > 0) {
                    factory(account).map { Optional<T>(it) }
                } else {
                    Flowable.just(Optional.empty<T>())
                }
            }
            .doOnError { logging.Logger.warn(tag, "stream failed", it) }
    )
}
