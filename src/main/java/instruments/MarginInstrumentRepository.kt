package instruments

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import io.reactivex.Flowable

/** The live instruments (leverage, stop levels...) of a margin asset. */
fun interface MarginInstrumentRepository {

    fun observeInstrument(assetId: Int, instrumentType: InstrumentType): Flowable<List<MarginInstrumentData>>

    /** The asset's instrument of [expiration] (its first one when null), again on each update. */
    fun observeInstrumentDetails(assetId: Int, instrumentType: InstrumentType, expiration: Long?): Flowable<MarginInstrumentData> =
        observeInstrument(assetId, instrumentType).concatMap { list ->
            val found = list.firstOrNull { expiration == null || it.expirationTime == expiration }
            if (found != null) Flowable.just(found) else Flowable.empty()
        }

    /** The app's repository: the core stream of the asset's instruments. */
    companion object Default : MarginInstrumentRepository {
        override fun observeInstrument(assetId: Int, instrumentType: InstrumentType): Flowable<List<MarginInstrumentData>> =
            com.quavenor.core.data.repository.MarginInstrumentRepository.getInstrumentStream(assetId, instrumentType)
    }
}
