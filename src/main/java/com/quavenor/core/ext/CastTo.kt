package com.quavenor.core.ext

/** [value] as a [type]; fails when it is none. */
fun <T> castTo(value: Any, type: Class<T>): T = type.cast(value)!!
