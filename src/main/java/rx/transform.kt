package rx

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

/** This stream as a Flowable that keeps only the latest item when the consumer falls behind. */
fun <T> Observable<T>.transform(): Flowable<T> = toFlowable(BackpressureStrategy.LATEST)
