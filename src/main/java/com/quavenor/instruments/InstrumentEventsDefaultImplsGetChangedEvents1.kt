/*
 * A predicate that returns true only for InstrumentChangedEvent instances.
 */
package com.quavenor.instruments

object InstrumentEventsDefaultImplsGetChangedEvents1 : Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is InstrumentChangedEvent
    }
}
