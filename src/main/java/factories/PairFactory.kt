package factories

import javax.inject.Provider

/** Both values of two providers, as a pair. */
class PairFactory<A, B>(private val first: Provider<A>, private val second: Provider<B>) : Provider<Pair<A, B>> {
    override fun get(): Pair<A, B> = first.get() to second.get()
}
