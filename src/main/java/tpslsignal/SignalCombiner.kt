package tpslsignal

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tpsl.isolated.keeppositionopen.KeepPositionOpenState
import com.quavenor.tpsl.isolated.keeppositionopen.KeepPositionOpenStateImpl
import com.quavenor.tpsl.isolated.usecases.GetStopOutUseCase
import io.reactivex.Flowable
import java.math.BigDecimal
import javax.inject.Provider
import kpo.KpoAnalytics

/** Brings together what the keep-open switch reacts to: its analytics, the stop-out level and the portfolio. */
class SignalCombiner(
    private val analytics: Provider<KpoAnalytics>,
    private val stopOutLevel: Provider<Flowable<BigDecimal>>,
    private val portfolio: Provider<PortfolioManager>,
) {
    /** A new keep-open switch state. */
    fun keepPositionOpenState(): KeepPositionOpenState =
        KeepPositionOpenStateImpl(GetStopOutUseCase(stopOutLevel.get()), portfolio.get(), analytics.get())
}
