package naming

import kotlin.reflect.KClass

/** A log tag: the class's simple name. */
fun KClass<*>.logTag(): String = java.simpleName
