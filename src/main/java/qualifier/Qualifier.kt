package qualifier

import kotlin.reflect.KClass

/** Names one kind of held object. */
data class Qualifier(val name: String)

fun qualifierOf(type: KClass<*>): Qualifier = Qualifier(type.java.name)
