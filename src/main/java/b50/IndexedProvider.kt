package b50

import javax.inject.Provider

/** One binding of a hand-wired graph under its machine-made name: what [source] gives; [index] is its number. */
class IndexedProvider<T>(private val source: Provider<T>, val index: Int) : Provider<T> {
    override fun get(): T = source.get()
}
