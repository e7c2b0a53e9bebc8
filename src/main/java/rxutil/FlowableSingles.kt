package rxutil

import io.reactivex.Flowable
import io.reactivex.Single
import org.reactivestreams.Publisher

object FlowableSingles {
    /** The first item of [source]; the second argument stands where the compiled code passed the source again. */
    @JvmStatic
    fun <T> toSingle(source: Flowable<T>, @Suppress("UNUSED_PARAMETER") publisher: Publisher<T>): Single<T> =
        source.firstOrError()
}
