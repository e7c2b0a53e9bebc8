package extensions

import kotlin.reflect.KClass

/** The class's name, as Class.getName gives it. */
val KClass<*>.name: String get() = java.name
