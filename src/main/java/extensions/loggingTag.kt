package extensions

import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class name used as a log tag (see [unnamed.ClassNames]). */
fun KClass<*>.loggingTag(): String = ClassNames.nameOf(this)
