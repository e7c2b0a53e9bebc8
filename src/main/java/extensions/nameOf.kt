package extensions

import kotlin.reflect.KClass

/** The class's full name. */
fun Class<*>.nameOf(): String = name

/** The class's full name. */
fun KClass<*>.nameOf(): String = java.name
