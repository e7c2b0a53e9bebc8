package com.quavenor.fragment.rightpanel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/** A subject that keeps its latest value and hands it to each new subscriber first (RxJava's BehaviorSubject). */
class LatestValueSubject<T : Any> : Subject<T>() {

    private val subject = BehaviorSubject.create<T>()

    /** The latest value, or null before the first one. */
    val value: T? get() = subject.value

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
    override fun onSubscribe(d: Disposable) = subject.onSubscribe(d)
    override fun onNext(t: T) = subject.onNext(t)
    override fun onError(e: Throwable) = subject.onError(e)
    override fun onComplete() = subject.onComplete()
    override fun hasObservers(): Boolean = subject.hasObservers()
    override fun hasThrowable(): Boolean = subject.hasThrowable()
    override fun hasComplete(): Boolean = subject.hasComplete()
    override fun getThrowable(): Throwable? = subject.throwable
}
