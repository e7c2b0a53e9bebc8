package logging

import kotlin.reflect.KClass

/** Log tags of classes. */
object Tags {
    /** The class's simple name. */
    @JvmStatic
    fun forClass(type: KClass<*>): String = type.java.simpleName
}
