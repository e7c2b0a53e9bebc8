package leverage

import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import io.reactivex.Flowable

/** The leverage a margin instrument's deals go with, again whenever it changes. */
interface MarginLeverageStreamFactory {
    fun observeLeverage(details: MarginInstrumentData): Flowable<Int>
}
