package logging

import kotlin.reflect.KClass

/** Log tags of classes: [tagOf]. */
object LogTags {
    @JvmStatic
    fun tagOf(type: KClass<*>): String = logging.tagOf(type)
}
