package singles

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleObserver

/** The first value of [source] as a Single (an error if it ends empty). */
class SingleAdapter<T : Any>(private val source: Flowable<T>) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) {
        source.firstOrError().subscribe(observer)
    }
}
