package extensions

/** The class's simple name. */
fun Class<*>.simpleName(): String = simpleName
