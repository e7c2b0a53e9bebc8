package leverage

import com.quavenor.core.microservices.trading.response.margin.MarginInstrumentData
import io.reactivex.Flowable

/** The leverage a margin instrument's deals go with, again whenever it changes. */
interface MarginLeverageStreamFactory {
    fun observeLeverage(details: MarginInstrumentData): Flowable<Int>
}
