/*
 * Emits whether a position's TP/SL may be edited. Non-marginal types emit a single true. Marginal
 * types emit, for each instrument list of the position's asset and type, whether the list contains
 * the position's instrumentId.
 */
package com.quavenor.tpsl

import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

object TpslInstrumentHelper {
    
    @JvmStatic
    fun canEditTpsl(position: Position): Flowable<Boolean> {
        return if (position.instrumentType.isMarginal) {
            val instrumentsProvider = (CoreServices.app() as IQApp).marginInstruments()
                val assetId = position.assetId
                val instrumentType = position.instrumentType
                val instrumentsFlowable = instrumentsProvider.getInstruments(assetId, instrumentType)
                val hasSameInstrumentId: (instruments: List<MarginInstrumentData>) -> Boolean = { instruments ->
                    null != instruments.firstOrNull { i -> i.id == position.instrumentId }
                }
                val mapped = instrumentsFlowable.map(hasSameInstrumentId)
            // Repeated equal results are suppressed, so two successive lists that both contain the
            // id yield one true.
            mapped.distinctUntilChanged()
        } else {
            io.reactivex.Flowable.just(true)
        }
    }
}
