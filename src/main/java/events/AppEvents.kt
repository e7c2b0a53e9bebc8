package events

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/** The app's own event stream: what is posted to [processor] reaches everyone listening to its stream. */
object AppEvents {
    val processor = EventProcessor()

    class EventProcessor {
        private val events = PublishProcessor.create<Any>().toSerialized()

        fun post(event: Any) {
            events.onNext(event)
        }

        fun stream(): Flowable<Any> = events
    }
}
