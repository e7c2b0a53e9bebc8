package extensions

import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class name used as a log or fragment tag (see [unnamed.ClassNames]). */
val KClass<*>.clsName: String get() = ClassNames.nameOf(this)
