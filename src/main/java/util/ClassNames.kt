package util

import kotlin.reflect.KClass

/** Log tags made from class names. */
object ClassNames {
    @JvmStatic
    fun tagOf(type: KClass<*>): String = type.java.simpleName

    @JvmStatic
    fun tagOf(type: Class<*>): String = type.simpleName

    @JvmStatic
    fun tag(type: KClass<*>): String = tagOf(type)
}
