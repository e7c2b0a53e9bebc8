package extensions

import kotlin.reflect.KClass

/** A log tag: the class's simple name. */
fun KClass<*>.tag(): String = java.simpleName
