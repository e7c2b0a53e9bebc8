package logging

import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class name used as a log tag (see [unnamed.ClassNames]). */
fun KClass<*>.classLogTag(): String = ClassNames.nameOf(this)

/** The same as [classLogTag]. */
fun KClass<*>.ceTag(): String = ClassNames.nameOf(this)
