package extensions

import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class name used as a log or fragment tag (see [unnamed.ClassNames]). */
fun tagOf(type: KClass<*>): String = ClassNames.nameOf(type)

/** The class name used as a log or fragment tag. */
@JvmName("tagOfReceiver")
fun KClass<*>.tagOf(): String = ClassNames.nameOf(this)
