/*
 * Combines three providers into one that yields a Triple, asking each anew on every get.
 */
package factories

import javax.inject.Provider

/** The values of three providers together. */
class CombinedProviderFactory<A, B, C>(
    private val first: Provider<A>,
    private val second: Provider<B>,
    private val third: Provider<C>
) : Provider<Triple<A, B, C>> {
    /**
     * Asked in order: first, second, third.
     */
    override fun get(): Triple<A, B, C> = Triple(first.get(), second.get(), third.get())
}
