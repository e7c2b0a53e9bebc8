package factories

import javax.inject.Provider

/** A provider of the pair of what [first] and [second] give. */
class PairedProviderFactory<A, B>(
    private val first: Provider<A>,
    private val second: Provider<B>,
    @Suppress("UNUSED_PARAMETER") flags: Int,
) : Provider<Pair<A, B>> {
    override fun get(): Pair<A, B> = first.get() to second.get()
}
