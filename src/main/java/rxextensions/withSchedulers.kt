package rxextensions

import di.AppSchedulers
import io.reactivex.Flowable

/** Subscribes upstream on the background scheduler and delivers on the main thread. */
fun <T> Flowable<T>.withSchedulers(): Flowable<T> =
    subscribeOn(AppSchedulers.background).observeOn(AppSchedulers.ui)
