package usecases

import com.quavenor.core.microservices.risks.response.Exposure
import io.reactivex.Flowable

/** How much more the selected real balance may invest in the selected instrument's asset, and the limit. */
interface ExposureUseCase {
    fun subscribeOnExposure(): Flowable<Exposure>
}
