package providers

import javax.inject.Provider

/**
 * A provider that hands out what [delegate] provides. The index names the dependency it stands
 * for in the component that made it; it does not change what is provided.
 */
class SwitchingProvider<T>(private val delegate: Provider<T>, @Suppress("unused") private val index: Int) : Provider<T> {
    override fun get(): T = delegate.get()
}
