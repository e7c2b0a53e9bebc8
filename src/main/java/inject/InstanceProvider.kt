package inject

import javax.inject.Provider

/** A provider of one given value. */
object InstanceProvider {
    fun <T> of(instance: T): Provider<T> = Provider { instance }
}
