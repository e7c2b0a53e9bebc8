package ae0

import dagger.internal.DoubleCheck
import javax.inject.Provider

/** Dagger's scoping wrapper (DoubleCheck) under its machine-made name: `c_2.b(factory)` builds the value once. */
object c_2 {
    @JvmStatic fun <T> b(delegate: Provider<T>): Provider<T> = DoubleCheck.provider(delegate)
}
