package tags

import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class name used as a log or fragment tag (see [unnamed.ClassNames]). */
fun tagOf(type: KClass<*>): String = ClassNames.nameOf(type)
