package factories

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.Optional
import com.quavenor.instrument.quantitytools.QuantityManager
import com.quavenor.instrument.quantitytools.storedQuantity
import io.reactivex.Flowable

/**
 * The quantity stream of one instrument type: the quantity the current user stored for it (empty
 * when none), then each new quantity published for that type.
 */
class StreamFactoryLambda(@Suppress("unused") private val id: Int) : (InstrumentType) -> Flowable<Optional<Double>> {
    override fun invoke(type: InstrumentType): Flowable<Optional<Double>> =
        QuantityManager.quantityUpdates
            .filter { it.second == type }
            .map { Optional.of(it.first) }
            .startWith(Flowable.fromCallable { QuantityManager.UserPrefs.getPrefs().storedQuantity(type) })
}
