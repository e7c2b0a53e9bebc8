package uiext

import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class name used as a log or fragment tag (see [unnamed.ClassNames]). */
fun logTag(type: KClass<*>): String = ClassNames.nameOf(type)

@JvmName("logTagOfReceiver")
fun KClass<*>.logTag(): String = ClassNames.nameOf(this)

val KClass<*>.logTag: String get() = ClassNames.nameOf(this)
