// Stand-in for androidx.lifecycle:lifecycle-reactivestreams (not served): LiveDataReactiveStreams.fromPublisher
// and the Publisher.toLiveData extension, with the library's behaviour (subscribe while active, cancel when
// inactive, post each item, rethrow a stream error on the main thread).
@file:JvmName("LiveDataReactiveStreams_Ext")

package androidx.lifecycle

import android.os.Handler
import android.os.Looper
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.atomic.AtomicReference

/**
 * Only fromPublisher is provided. The library's object also has toPublisher, which turns a
 * LiveData into a Publisher for a lifecycle owner.
 */
object LiveDataReactiveStreams {

    @JvmStatic
    fun <T> fromPublisher(publisher: Publisher<T>): LiveData<T> = PublisherLiveData(publisher)

    private class PublisherLiveData<T>(private val publisher: Publisher<T>) : LiveData<T>() {
        private val current = AtomicReference<LiveDataSubscriber?>()

        override fun onActive() {
            super.onActive()
            val s = LiveDataSubscriber()
            current.set(s)
            publisher.subscribe(s)
        }

        override fun onInactive() {
            super.onInactive()
            current.getAndSet(null)?.cancelSubscription()
        }

        inner class LiveDataSubscriber : AtomicReference<Subscription>(), Subscriber<T> {
            override fun onSubscribe(s: Subscription) {
                if (compareAndSet(null, s)) s.request(Long.MAX_VALUE) else s.cancel()
            }

            override fun onNext(item: T) {
                postValue(item)
            }

            override fun onError(ex: Throwable) {
                current.compareAndSet(this, null)
                Handler(Looper.getMainLooper()).post {
                    throw RuntimeException("LiveData does not handle errors. Errors from publishers should be handled upstream and propagated as state", ex)
                }
            }

            override fun onComplete() {
                current.compareAndSet(this, null)
            }

            fun cancelSubscription() {
                get()?.cancel()
            }
        }
    }
}

fun <T> Publisher<T>.toLiveData(): LiveData<T> = LiveDataReactiveStreams.fromPublisher(this)
