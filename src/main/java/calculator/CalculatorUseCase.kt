package calculator

import com.quavenor.core.microservices.configuration.response.Currency
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/** A price of a deal panel in the currency it is shown in. */
data class CalculatorUseCase(val price: Double, val currency: Currency) {

    companion object {
        private val updated = PublishProcessor.create<Unit>().toSerialized()

        /** Each time a deal panel has shown new values. */
        val updates: Flowable<Unit> = updated

        fun notifyUpdated() = updated.onNext(Unit)
    }
}
