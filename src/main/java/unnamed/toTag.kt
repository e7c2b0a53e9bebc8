package unnamed

import kotlin.reflect.KClass

/** The class name used as a log or fragment tag (see [unnamed.ClassNames]). */
fun KClass<*>.toTag(): String = ClassNames.nameOf(this)
