package com.quavenor.islamic.data

import com.quavenor.core.connect.compat.IQBusRequestBuilder

/** Adds [value] to the request's body under [name]. */
internal fun <T> IQBusRequestBuilder<T>.add(value: Any?, name: String) = addParam(value, name)
