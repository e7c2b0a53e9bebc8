package com.quavenor.tpsl

import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.data.repository.MappingFunction
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.portfolio.position.Position
import io.reactivex.internal.functions.Functions
import vr.e_2

object TpslInstrumentHelper {
    
    /**
     * For marginal positions, true only if the asset's instrument list contains the position's
     * instrument id; an empty list gives false. Non-marginal positions always get true.
     */
    @JvmStatic
    fun canEditTpsl(position: Position): e_2<Boolean> {
        return if (position.getInstrumentType().isMarginal) {
            val instrumentsProvider = (CoreServices.app() as IQApp).marginInstruments()
                val assetId = position.getAssetId()
                val instrumentType = position.getInstrumentType()
                val instrumentsFlowable = instrumentsProvider.getInstruments(assetId, instrumentType)
                val hasSameInstrumentId: (instruments: List<MarginInstrumentData>) -> Boolean = { instruments ->
                    null != instruments.firstOrNull { i -> i.instrumentId == position.getInstrumentId() }
                }
                val mapped = instrumentsFlowable.E(MappingFunction(hasSameInstrumentId, 22))
            io.reactivex.internal.operators.flowable.f(mapped, Functions.a, bs.a_2.a)
        } else {
            e_2.D(true)
        }
    }
}
