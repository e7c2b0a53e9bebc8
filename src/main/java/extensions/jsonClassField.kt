package extensions

import unnamed.ClassNames
import kotlin.reflect.KClass

/** The class's simple name, used as a log tag. */
val KClass<*>.jsonClassField: String get() = ClassNames.simpleName(this)
