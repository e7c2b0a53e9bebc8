package app.shared.core

import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.IQBusEventBuilder
import io.reactivex.Flowable

/** The bus's event subscriptions, built name first: [EventBuilderFactory]. */
val eventBuilderFactory: EventBuilderFactory
    get() = EventBuilderFactory

/** Builds event subscriptions over the core's [CoreServices.events] with params given name first. */
object EventBuilderFactory {

    fun <T> create(name: String, responseClass: Class<T>): EventBuilder<T> =
        EventBuilder(CoreServices.events().create(responseClass, name))

    class EventBuilder<T>(private val builder: IQBusEventBuilder<T>) {

        fun filter(predicate: (T) -> Boolean): EventBuilder<T> = apply { builder.filter(predicate) }

        fun param(name: String, value: Any?): EventBuilder<T> = apply { builder.putParam(value, name) }

        fun build(): Event<T> = Event(builder.build())
    }

    /** A built subscription: [stream] gives its events. */
    class Event<T>(private val flowable: Flowable<T>) {
        fun stream(): Flowable<T> = flowable
    }
}
