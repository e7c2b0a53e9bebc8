/*
 * Tests two processors. IQBehaviorProcessor gives each new subscriber its latest value or seed.
 * SingleReplayProcessor buffers items until a subscriber drains them, then clears the buffer.
 */
package com.quavenor.core.rx

import org.junit.Test

class ProcessorsTest {
    @Test
    fun behaviorProcessorReplaysTheLatestToNewSubscribers() {
        val empty = IQBehaviorProcessor.create<String>()
        // A subscriber that arrives before any value gets nothing at first, then every later item
        // in order.
        val early = empty.test()
        empty.onNext("a")
        empty.onNext("b")
        early.assertValues("a", "b")
        // A subscriber that arrives later gets only the latest value, "b".
        empty.test().assertValue("b")
        IQBehaviorProcessor.create("seed").test().assertValue("seed")
    }

    @Test
    fun singleReplayProcessorReplaysItsBufferOnceThenClearsIt() {
        val processor = SingleReplayProcessor.create<Int>()
        processor.onNext(1)
        processor.onNext(2)
        // Items sent while nobody is subscribed are buffered and given to the first subscriber,
        // followed by live items.
        val first = processor.test().assertValues(1, 2)
        processor.onNext(3)
        first.assertValues(1, 2, 3)
        first.dispose()
        // each drain that caught up cleared the buffer, so a later subscriber sees only newer items
        val later = processor.test().assertNoValues()
        processor.onNext(4)
        later.assertValue(4)
    }

    @Test
    fun singleReplayProcessorGivesEachSubscriberEveryItem() {
        // When two subscribers are present before an item is sent, each of them receives it.
        val processor = SingleReplayProcessor.create<Int>()
        val first = processor.test()
        val second = processor.test()
        processor.onNext(1)
        first.assertValue(1)
        second.assertValue(1)
    }
}
