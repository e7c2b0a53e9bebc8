package extensions

import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class's name, as a log tag ([ClassNames.nameOf]). */
val KClass<*>.eTag: String get() = ClassNames.nameOf(this)
