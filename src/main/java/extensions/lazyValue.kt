package extensions

/** A value computed on first use and then kept. */
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)
