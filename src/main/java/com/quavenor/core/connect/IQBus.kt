package com.quavenor.core.connect

import com.quavenor.core.connect.bus.Command
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.connect.bus.Subscription
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import com.google.gson.stream.JsonReader
import messages.EventMessage

/**
 * The socket bus: commands go out and their answers come back by request id; events the app
 * subscribed to come in by name.
 */
interface IQBus {
    /** The current connection state. */
    val state: IQBusState

    /** The connection state, starting with the current one. */
    fun observeState(): Flowable<IQBusState>

    /** Every message the server pushes that is not the answer to a command. */
    fun events(): Flowable<EventMessage>

    /** Sends a subscribe or unsubscribe message for an event. */
    fun send(subscription: Subscription)

    /**
     * Sends a command and gives its answer: a reader at the answer's body, or a
     * [com.quavenor.core.connect.bus.CommandException] when the server answered with an error status.
     */
    fun request(command: Command<*>): Single<JsonReader>

    companion object {
        private val current = BehaviorProcessor.create<IQBus>()

        /** Makes [bus] the process's bus: the one that connects now (a new core graph's bus replaces the old). */
        fun use(bus: IQBus) {
            if (current.value !== bus) current.onNext(bus)
        }

        /** The process's bus, and each bus that replaces it. */
        fun current(): Flowable<IQBus> = current.onBackpressureLatest()
    }
}
