package utils

import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class name used as a log or fragment tag (see [unnamed.ClassNames]). */
fun classTag(type: KClass<*>): String = ClassNames.nameOf(type)

fun classTag(type: Class<*>): String = type.name
