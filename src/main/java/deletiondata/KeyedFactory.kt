package deletiondata

import javax.inject.Provider

/** One keyed binding of the deletion graph: [id] names it, [source] gives its value. */
class KeyedFactory<T>(private val source: Provider<T>, val id: Int) : Provider<T> {
    override fun get(): T = source.get()
}
