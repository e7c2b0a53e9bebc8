package amountcalculator

import com.quavenor.core.microservices.risks.response.Exposure
import io.reactivex.Flowable

/** The selected balance's exposure in the current asset. */
interface ObserveExposuresUseCase {
    fun observeExposures(): Flowable<Exposure>
}
