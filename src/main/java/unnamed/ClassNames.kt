package unnamed

import kotlin.reflect.KClass

/**
 * Names of classes, used as log tags and fragment tags. The full names ([nameOf] and its synonyms)
 * are the Java class names; the simple ones ([simpleName], [simpleTag]) drop the package.
 */
object ClassNames {

    @JvmStatic fun nameOf(type: KClass<*>): String = type.java.name

    /** Whether [time] (ms) falls on the device's current calendar day. */
    @JvmStatic fun isToday(time: Long): Boolean = android.text.format.DateUtils.isToday(time)

    @JvmStatic fun getName(type: KClass<*>): String = nameOf(type)
    @JvmStatic fun name(type: KClass<*>): String = nameOf(type)
    @JvmStatic fun tag(type: KClass<*>): String = nameOf(type)
    @JvmStatic fun tagOf(type: KClass<*>): String = nameOf(type)
    @JvmStatic fun getTag(type: KClass<*>): String = nameOf(type)

    @JvmStatic fun simpleName(type: KClass<*>): String = type.java.simpleName
    @JvmStatic fun simpleTag(type: KClass<*>): String = simpleName(type)

    /** A value made by [init] on first use. */
    @JvmStatic fun <T> lazyValue(init: () -> T): Lazy<T> = lazy(init)

    /** The amount an empty number text stands for. */
    @JvmField val defaultDecimal: java.math.BigDecimal = java.math.BigDecimal.ZERO
}
