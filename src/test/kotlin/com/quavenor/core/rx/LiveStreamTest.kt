/*
 * Tests RxLiveStreamSupplier in two ways. A simple supplier keeps one shared upstream, replays the
 * latest value to new subscribers, and keeps the upstream for a while after the last subscriber
 * leaves. The factory supplier restarts its data for each key from a key stream and turns rejected
 * keys into empty values. The computation scheduler is a virtual clock for the linger timing, and
 * io work runs on the trampoline so values arrive during onNext.
 */
package com.quavenor.core.rx

import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LiveStreamTest {
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // With io on the trampoline, stream work runs on the calling thread, so the assertions see
        // values immediately after each onNext.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun sharesOneUpstreamReplaysTheLatestAndLingersFiveSeconds() {
        val source = PublishProcessor.create<Int>()
        var subscriptions = 0
        // doOnSubscribe counts upstream subscriptions, which tells a shared upstream apart from a
        // fresh subscription.
        val supplier = RxLiveStreamSupplier.simple("test", source.doOnSubscribe { subscriptions++ })

        val first = supplier.getMappedStream().test()
        source.onNext(1)
        val second = supplier.getMappedStream().test()
        // The second subscriber caused no second upstream subscription, yet it still received the
        // replayed 1.
        assertEquals(1, subscriptions)
        first.assertValue(1)
        second.assertValue(1)

        first.dispose()
        second.dispose()
        // Both subscribers have left, and 4 s is still inside the linger window.
        clock.advanceTimeBy(4, TimeUnit.SECONDS)
        // still connected: a new subscriber gets the latest value without a new upstream
        supplier.getMappedStream().test().assertValue(1).dispose()
        assertEquals(1, subscriptions)
        // This is 5 s after the last subscriber left, so the upstream has been dropped and the
        // next subscriber subscribes to it again.
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        supplier.getMappedStream().test()
        assertEquals(2, subscriptions)
    }

    @Test
    fun resettingStreamRestartsTheDataAndMarksRejectedValuesEmpty() {
        val accounts = PublishProcessor.create<Long>()
        val supplier = RxLiveStreamSupplier.createLiveStreamSupplier(
            "test", { id: Long -> Flowable.just("data of $id") }, accounts, { id: Long -> id > 0 }
        )
        // This calls the factory directly with the same arguments to see its Optional-wrapped
        // output, which the supplier's mapped stream unwraps.
        val values = RxLiveStreamSupplier.applyStreamFactory({ id: Long -> Flowable.just("data of $id") }, accounts, { id: Long -> id > 0 }).test()
        val mapped = supplier.getMappedStream().test()
        accounts.onNext(1)
        // -1 fails the id > 0 check, so the raw output gets Optional.empty in its place.
        accounts.onNext(-1)
        accounts.onNext(2)
        values.assertValues(Optional.of("data of 1"), Optional.empty(), Optional.of("data of 2"))
        // The mapped stream drops the empty value, so only the data for the accepted ids 1 and 2
        // comes through.
        mapped.assertValues("data of 1", "data of 2")
    }
}
