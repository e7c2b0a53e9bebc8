package ae0

import dagger.internal.InstanceFactory

/** Dagger's InstanceFactory under its machine-made name: `e_2.a(value)` is a provider of that value. */
object e_2 {
    @JvmStatic fun <T : Any> a(instance: T): InstanceFactory<T> = InstanceFactory.create(instance)
}
