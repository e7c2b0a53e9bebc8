package di

import com.quavenor.core.util.Optional
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/** Default predicates and converters of the live stream suppliers. */
object Defaults {
    /** Lets every item through. */
    @JvmField
    val DEFAULT_PREDICATE: Predicate<Any?> = Predicate { true }

    /** Passes every item on unchanged. */
    @JvmField
    val DEFAULT_CONVERTER: Function<Any?, Any?> = Function { it }

    /** Lets only present optionals through. */
    @JvmField
    val OPTIONAL_PREDICATE: Predicate<Optional<Any?>> = Predicate { it.isPresent() }

    /** Unwraps a present optional. */
    @JvmField
    val OPTIONAL_CONVERTER: Function<Optional<Any?>, Any?> = Function { it.get() }
}
