/*
 * Keeps every subscriber in a copy-on-write array that is swapped with compare-and-set. onNext
 * appends to the shared buffer and then drains each subscriber. Each subscription's own counter
 * lets only one thread emit to it at a time. A terminal signal swaps the array for TERMINATED and
 * drains everyone one last time.
 */
package com.quavenor.core.rx

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.util.BackpressureHelper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.internal.subscriptions.SubscriptionHelper
import io.reactivex.processors.FlowableProcessor
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Replays buffered items to each subscriber. Once a drain has caught up with no pending work and
 * every subscriber has caught up too, the shared buffer is cleared, so later subscribers only see
 * items added afterwards.
 */
class SingleReplayProcessor<T>(private val buffer: SingleReplayBuffer<T>) : FlowableProcessor<T>() {
    companion object {
        private val EMPTY_OBJECTS = arrayOfNulls<Any>(0)
        /**
         * EMPTY and TERMINATED are separate zero-length arrays told apart by identity. TERMINATED
         * means no further subscriber can be added.
         */
        val EMPTY = arrayOfNulls<ReplaySubscription<*>>(0)
        val TERMINATED = arrayOfNulls<ReplaySubscription<*>>(0)

        fun <T> create(): SingleReplayProcessor<T> {
            // The default capacity hint is 16.
            return SingleReplayProcessor(SingleReplayBuffer(16))
        }

        fun <T> create(capacityHint: Int): SingleReplayProcessor<T> {
            return SingleReplayProcessor(SingleReplayBuffer(capacityHint))
        }
    }

    private val subscribers = AtomicReference<Array<out Any?>>(EMPTY)
    var done = false

    override fun hasSubscribers(): Boolean = subscribers.get().isNotEmpty()

    override fun hasThrowable(): Boolean = done && buffer.error != null

    override fun hasComplete(): Boolean = done && buffer.error == null

    override fun getThrowable(): Throwable? = if (done) buffer.error else null

    /**
     * onSubscribe runs first so the subscriber can request before the add. If the processor has
     * already terminated, the loop exits and the final drain delivers any remaining items and then
     * the terminal signal.
     */
    override fun subscribeActual(s: Subscriber<in T>) {
        val rs = ReplaySubscription(s, this)
        s.onSubscribe(rs)

        while (true) {
            val a = this.subscribers.get()
            if (a === TERMINATED) {
                break
            }

            val n = a.size
            val b = arrayOfNulls<ReplaySubscription<T>>(n + 1)
            System.arraycopy(a, 0, b, 0, n)
            b[n] = rs

            if (this.subscribers.compareAndSet(a, b)) {
                // cancel may have run before rs was in the array, so that remove found nothing and
                // is repeated here.
                if (rs.isCancelled) {
                    this.remove(rs)
                    return
                }

                this.buffer.drain(rs)
                return
            }
        }

        this.buffer.drain(rs)
    }

    /**
     * Matches by equality and swaps in a copy one element smaller, retrying if the array changed
     * meanwhile. It does nothing when the array is EMPTY or TERMINATED or lacks rs. For example,
     * with n 3 and j 1, a[0] goes to b[0] and a[2] goes to b[1].
     */
    fun remove(rs: ReplaySubscription<T>) {
        while (true) {
            val a = this.subscribers.get()
            if (a !== TERMINATED && a !== EMPTY) {
                val n = a.size
                var j = -1
                var i = 0

                while (true) {
                    if (i >= n) {
                        break
                    }

                    if (a[i] == rs) {
                        j = i
                        break
                    }

                    ++i
                }

                if (j >= 0) {
                    val b: Array<out Any?>
                    if (n == 1) {
                        b = EMPTY
                    } else {
                        b = arrayOfNulls<ReplaySubscription<T>>(n - 1)
                        System.arraycopy(a, 0, b, 0, j)
                        System.arraycopy(a, j + 1, b, j, n - j - 1)
                    }

                    if (this.subscribers.compareAndSet(a, b)) {
                        return
                    }
                    continue
                }
                return
            }
            return
        }
    }

    override fun onComplete() {
        if (!this.done) {
            // The buffer's done is set before the array swap, so every drain that follows sees
            // completion once its index reaches the size.
            this.done = true
            val b = this.buffer
            b.done = true
            for (rs in this.subscribers.getAndSet(TERMINATED)) {
                b.drain(rs as ReplaySubscription<T>)
            }
        }
    }

    override fun onError(t: Throwable) {
        ObjectHelper.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.")
        // A second terminal signal is not delivered downstream and goes to the global error
        // handler instead.
        if (this.done) {
            RxJavaPlugins.onError(t)
        } else {
            this.done = true
            val b = this.buffer
            // The error is stored before the volatile done write, so drains that read done see it.
            b.error = t
            b.done = true
            for (rs in this.subscribers.getAndSet(TERMINATED)) {
                b.drain(rs as ReplaySubscription<T>)
            }
        }
    }

    override fun onNext(o: T) {
        ObjectHelper.requireNonNull(o, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.")
        if (!this.done) {
            val b = this.buffer
            // This lock is the same one the clearing step in drain takes, so an append cannot
            // overlap a clear. size is bumped only after the add, and drain reads size, so it
            // never indexes past the list.
            synchronized(b) {
                b.values.add(o)
                ++b.size
            }
            for (rs in this.subscribers.get()) {
                b.drain(rs as ReplaySubscription<T>)
            }
        }
    }

    override fun onSubscribe(s: Subscription) {
        if (this.done) {
            s.cancel()
        } else {
            // The buffer is unbounded, so upstream is asked for everything.
            s.request(Long.MAX_VALUE)
        }
    }

    // Buffered items are cleared once every subscriber's drain has caught up with them
    class SingleReplayBuffer<T>(capacityHint: Int) {
        val values: ArrayList<T>
        /**
         * This is the published item count. drain relies on it rather than on values.size.
         */
        @Volatile
        var size: Int = 0
        @Volatile
        var done: Boolean = false
        var error: Throwable? = null

        init {
            // A zero or negative hint throws.
            ObjectHelper.verifyPositive(capacityHint, "capacityHint")
            values = ArrayList(capacityHint)
        }

        /**
         * The first caller to raise the counter from 0 becomes the emitter. Later callers only
         * bump the counter, which makes the emitter loop again.
         */
        fun drain(subscription: ReplaySubscription<T>) {
            if (subscription.getAndIncrement() == 0) {
                val items: ArrayList<T> = this.values
                val e: Subscriber<in T> = subscription.downstream
                // A null index means the subscription has no saved position, so emission starts at
                // 0.
                var index: Int = subscription.index ?: 0.also { subscription.index = it }
                var emitted: Long = subscription.emitted

                var missed = 1

                var r: Long
                while (true) {
                    r = subscription.requested.get()

                    // Emits while demand remains. For example, with 2 requested, index 0 and size
                    // 5, items 0 and 1 are sent and emitted then equals r.
                    while (emitted != r) {
                        if (subscription.isCancelled) {
                            subscription.index = null
                            return
                        }

                        val d = this.done
                        val sz = this.size
                        // Termination is signalled only after every buffered item has reached this
                        // subscriber.
                        if (d && index == sz) {
                            subscription.index = null
                            subscription.markCancelled()
                            if (this.error == null) {
                                e.onComplete()
                            } else {
                                e.onError(this.error!!)
                            }
                            return
                        }

                        if (index == sz) {
                            break
                        }

                        e.onNext(items[index])
                        ++index
                        emitted++
                    }

                    // When demand is used up, a terminal signal still goes out if no items are
                    // left.
                    if (emitted == r) {
                        if (subscription.isCancelled) {
                            subscription.index = null
                            return
                        }

                        val d = this.done
                        val sz = this.size
                        if (d && index == sz) {
                            subscription.index = null
                            subscription.markCancelled()
                            val ex = this.error
                            if (ex == null) {
                                e.onComplete()
                            } else {
                                e.onError(ex)
                            }
                            return
                        }
                    }

                    // Progress is saved before the counter drops. A nonzero result means more
                    // signals arrived, so the loop repeats.
                    subscription.index = index
                    subscription.emitted = emitted
                    missed = subscription.addAndGet(-missed)
                    if (missed == 0) {
                        synchronized(this) {
                            val all = subscription.state.subscribers.get()
                            // The buffer is cleared only when this subscriber is at the end and
                            // every registered subscriber sits at the same index. For example, two
                            // subscribers both at 3 with size 3 are reset to 0 and size becomes 0.
                            // If one of them were at 2, nothing would be cleared.
                            if (index == this.size && all.all { (it as ReplaySubscription<*>).index == index }) {
                                all.forEach { (it as ReplaySubscription<*>).index = 0 }
                                subscription.index = 0
                                items.clear()
                                this.size = 0
                            }
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * The inherited integer is the drain's work counter. requested accumulates demand, capped at
     * Long.MAX_VALUE. emitted is the running total compared against it.
     */
    class ReplaySubscription<T>(val downstream: Subscriber<in T>, val state: SingleReplayProcessor<T>) :
        AtomicInteger(), Subscription {
        val requested: AtomicLong = AtomicLong()

        @Volatile
        var isCancelled: Boolean = false
            private set
        var index: Int? = null
        var emitted: Long = 0

        fun markCancelled() {
            // This flags the subscription without removing it, which is used after a terminal
            // signal, when the array is already TERMINATED.
            isCancelled = true
        }

        override fun toByte(): Byte {
            TODO("Not yet implemented")
        }

        override fun cancel() {
            // The flag stops a running drain at its next check, and the flag also keeps removal to
            // a single call.
            if (!this.isCancelled) {
                this.isCancelled = true
                this.state.remove(this)
            }
        }

        override fun request(n: Long) {
            // Non-positive amounts are rejected. Valid ones are added, then a drain delivers what
            // the new demand allows.
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(this.requested, n)
                this.state.buffer.drain(this)
            }
        }

        override fun toShort(): Short {
            TODO("Not yet implemented")
        }
    }
}
