package inject

import javax.inject.Provider

/** A provider of one given instance (dagger's instance factory). */
object ConstantSources {
    @JvmStatic
    fun <T> of(instance: T): Provider<T> = Provider { instance }
}
