package extensions

import kotlin.reflect.KClass

/** The class's simple name, as a log tag. */
fun KClass<*>.toLogTag(): String = java.simpleName
