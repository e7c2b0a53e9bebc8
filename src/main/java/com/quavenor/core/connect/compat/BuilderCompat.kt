package com.quavenor.core.connect.compat

import java.lang.reflect.Type

/** Turns the automatic retry of a command on or off (the same as [IQBusRequestBuilder.backoffEnabled]). */
fun <T> IQBusRequestBuilder<T>.setBackoffEnabled(enabled: Boolean): IQBusRequestBuilder<T> = apply { backoffEnabled = enabled }

/** Adds a routing filter to an event subscription: only events whose [name] field is [value] arrive. */
fun <T> IQBusEventBuilder<T>.filter(value: Any?, name: String): IQBusEventBuilder<T> = putParam(value, name)

/** An event builder whose answer is read with Gson into [responseClass]. */
fun <T> BusEventFactory.eventFor(responseClass: Class<T>, name: String): IQBusEventBuilder<T> = create(responseClass, name)

/** An event builder whose answer is read with Gson into [type]. */
fun <T> BusEventFactory.eventFor(name: String, type: Type): IQBusEventBuilder<T> = create(name, type)

/** Sets the version of the command ([IQBusRequestBuilder.version]). */
fun <T> IQBusRequestBuilder<T>.apiVersion(value: String): IQBusRequestBuilder<T> = version(value)

/** A request builder whose answer is read with Gson into [type]. */
fun <T> BusRequestFactory.buildRequest(name: String, type: Type): IQBusRequestBuilder<T> = create(name, type)

/** Adds a routing parameter to an event subscription, name first ([IQBusEventBuilder.param]). */
fun <T> IQBusEventBuilder<T>.derivative(name: String, value: Any?): IQBusEventBuilder<T> = putParam(value, name)
