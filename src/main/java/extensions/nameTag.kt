package extensions

import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class's name, as a log and fragment tag ([ClassNames.nameOf]). */
val KClass<*>.nameTag: String get() = ClassNames.nameOf(this)
