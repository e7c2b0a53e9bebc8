package utils

/** The value; throws IllegalArgumentException when there is none. */
fun <T : Any> T?.requireValue(): T = requireNotNull(this) { "Required value was null." }
