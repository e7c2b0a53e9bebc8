package exposure

import com.quavenor.core.microservices.risks.response.Exposure
import io.reactivex.Flowable

/** The selected balance's exposure in the current instrument, as the amount calculator shows it. */
interface AmountCalculatorExposureUseCase {
    fun observeExposure(): Flowable<Exposure>
}
