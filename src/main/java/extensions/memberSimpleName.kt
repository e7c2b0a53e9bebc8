package extensions

import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class's name as a log or view model tag (see [unnamed.ClassNames]). */
fun KClass<*>.memberSimpleName(): String = ClassNames.nameOf(this)
