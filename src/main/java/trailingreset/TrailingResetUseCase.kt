package trailingreset

import io.reactivex.Flowable

/** Tells when the trailing panel's position figures must be worked out again. */
interface TrailingResetUseCase {
    /** One item per reset. */
    fun observeResets(): Flowable<Unit>
}
