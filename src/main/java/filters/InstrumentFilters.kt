package filters

import com.quavenor.instruments.Instrument
import io.reactivex.functions.Predicate

/** Stream filters over instruments. */
object InstrumentFilters {
    /** Lets through only values that are instruments. */
    class IsInstrument : Predicate<Any> {
        override fun test(value: Any): Boolean = value is Instrument
    }
}
