package retry

import io.reactivex.Flowable

/** The retry signal of a retry chain: resubscribes at once, passing on the attempt number. */
class RetryWhen {
    operator fun invoke(attempt: Int): Flowable<Int> = Flowable.just(attempt)
}
