/*
 * Creates IQBusRequestBuilder objects for one command name with the shared dependencies, and hands
 * every IQBus member to the bus that deps.bus() returned when this factory was constructed.
 * Whatever the caller gives for reading the answer becomes one (JsonReader) -> T parser. A class
 * or a type becomes a Gson read, and a given parser is passed on as it is. All the other named
 * methods forward to the three create overloads.
 */
package com.quavenor.core.connect.compat

import com.google.gson.Gson
import com.quavenor.core.connect.IQBus
import network.ConnectDependencies
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

/**
 * Makes the bus's command builders ([IQBusRequestBuilder]). A command's answer is read with Gson
 * into a class or a type, or by a given parser. The app reaches it under several names
 * (requests, request manager, connection...); it also is the bus itself.
 */
open class BusRequestFactory(
    private val deps: ConnectDependencies,
    private val gson: () -> Gson
) : IQBus by deps.bus() {

    /**
     * The Gson provider is called on each read, not when the parser is made, so the parser always
     * reads with the Gson the provider returns at that moment.
     */
    private fun <T> classParser(responseClass: Class<T>): (JsonReader) -> T = { reader -> gson().fromJson<T>(reader, responseClass) }

    private fun <T> typeParser(type: Type): (JsonReader) -> T = { reader -> gson().fromJson<T>(reader, type) }

    fun <T> create(responseClass: Class<T>, name: String) = IQBusRequestBuilder(classParser(responseClass), name, deps)

    /**
     * T is not tied to the Type argument, so the compiler takes it from an explicit type argument
     * or from the expected type. If T and the Type disagree, nothing fails here; the mismatch only
     * shows when Gson reads the body.
     */
    fun <T> create(name: String, type: Type) = IQBusRequestBuilder<T>(typeParser(type), name, deps)

    /**
     * The parser is used as given, so an answer that needs no reading can pass a parser that only
     * skips the body.
     */
    fun <T> create(name: String, parser: (JsonReader) -> T) = IQBusRequestBuilder(parser, name, deps)

    fun <T> request(responseClass: Class<T>, name: String) = create(responseClass, name)

    fun <T> request(name: String, type: Type) = create<T>(name, type)

    fun <T> request(name: String, parser: (JsonReader) -> T) = create(name, parser)

    fun <T> createRequest(responseClass: Class<T>, name: String) = create(responseClass, name)

    fun <T> createRequest(name: String, type: Type) = create<T>(name, type)

    fun <T> createRequest(name: String, parser: (JsonReader) -> T) = create(name, parser)

    fun <T> typedRequest(name: String, type: Type) = create<T>(name, type)

    fun <T> createTypedRequest(name: String, type: Type) = create<T>(name, type)

    fun <T> builder(name: String, type: Type) = create<T>(name, type)

    fun <T> builder(responseClass: Class<T>, name: String) = create(responseClass, name)

    fun <T> builderWithParser(name: String, parser: (JsonReader) -> T) = create(name, parser)

    fun <T> createRequestWithParser(name: String, parser: (JsonReader) -> T) = create(name, parser)

    fun <T> createHandledRequest(name: String, parser: (JsonReader) -> T) = create(name, parser)

    fun <T> requestBuilder(name: String, parser: (JsonReader) -> T) = create(name, parser)

    fun <T> requestFor(responseClass: Class<T>, name: String) = create(responseClass, name)
}
