package extensions

import kotlin.reflect.KClass

/** The class's simple name, used as a log tag. */
fun KClass<*>.className(): String = java.simpleName
