package expiration

import io.reactivex.Completable

/** Moves the trade room's instrument to the expiration after the selected one. */
fun interface SelectNextExpirationUseCase {
    fun execute(): Completable
}
