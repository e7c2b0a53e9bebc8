package utils

import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class name used as a log or fragment tag (see [unnamed.ClassNames]). */
val KClass<*>.tag: String get() = ClassNames.nameOf(this)

fun KClass<*>.tag(): String = ClassNames.nameOf(this)
