package ae0

import dagger.internal.Factory
import dagger.internal.InstanceFactory

/** Dagger's InstanceFactory under its machine-made name: `e_2.a(value)` is a provider of that value. */
object e_2 {
    @JvmStatic fun <T : Any> a(instance: T): Factory<T> = InstanceFactory.create(instance)
}
