/*
 * Builds event builders for one event name, each tied to the bus and interceptors given here. The
 * way an event's body is read (a class, a Gson type or a parser) fills one of three slots of
 * IQBusEventBuilder, and the other two are left null. Every method below forwards to one of the
 * create overloads, so a change to how builders are made belongs there.
 */
package com.quavenor.core.connect.compat

import com.quavenor.core.connect.IQBus
import interceptors.Interceptors
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

/**
 * Makes the bus's event builders ([IQBusEventBuilder]): one event name, its body read with Gson
 * into a class or a type, or by a given parser.
 */
open class BusEventFactory(
    private val bus: IQBus,
    private val interceptors: Interceptors
) {
    fun <T> create(responseClass: Class<T>, name: String) =
        IQBusEventBuilder(name, responseClass, null, null, bus, interceptors)

    /**
     * Same as the class-first create, with the arguments in the other order.
     */
    fun <T> create(name: String, responseClass: Class<T>) = create(responseClass, name)

    fun <T> create(name: String, type: Type) = IQBusEventBuilder<T>(name, null, type, null, bus, interceptors)

    /**
     * The parser goes in the fourth slot, so the class and type slots stay null.
     */
    fun <T> create(name: String, parser: (JsonReader) -> T) = IQBusEventBuilder(name, null, null, parser, bus, interceptors)

    fun <T> event(responseClass: Class<T>, name: String) = create(responseClass, name)

    fun <T> event(name: String, type: Type) = create<T>(name, type)

    fun <T> eventBuilder(responseClass: Class<T>, name: String) = create(responseClass, name)

    fun <T> createEvent(name: String, type: Type) = create<T>(name, type)

    fun <T> createEvent(responseClass: Class<T>, name: String) = create(responseClass, name)

    fun <T> newEvent(name: String, responseClass: Class<T>) = create(responseClass, name)

    fun <T> request(responseClass: Class<T>, name: String) = create(responseClass, name)

    fun <T> subscribe(name: String, responseClass: Class<T>) = create(responseClass, name)
}
