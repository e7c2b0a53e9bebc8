package ae0

import dagger.internal.Factory
import dagger.internal.InstanceFactory

/** A provider of a value that is already built (dagger's InstanceFactory), under its callers' names. */
object ViewModelHolder {
    @JvmStatic fun <T : Any> of(instance: T): Factory<T> = InstanceFactory.create(instance)
    @JvmStatic fun <T : Any> create(instance: T): Factory<T> = of(instance)
    @JvmStatic fun <T : Any> provider(instance: T): Factory<T> = of(instance)
}
