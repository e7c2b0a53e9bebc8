/*
 * Looks up the commission stored under the instrument's asset id in an untyped map and returns it
 * as a one-item Flowable, or an empty Flowable when absent.
 */
package com.quavenor.instrument.confirmation.forex

import com.quavenor.core.microservices.risks.response.commission.Commission
import com.quavenor.instruments.Instrument

import io.reactivex.Flowable

class CommissionByAssetMapper(val instrument: Instrument) : (Any) -> Any {

    override fun invoke(assetCommissions: Any): Any {
        val commission = (assetCommissions as Map<*, *>)[instrument.asset.assetId] as Commission?
        return if (commission != null) {
            Flowable.just(commission)
        } else {
            Flowable.empty<Commission>()
        }
    }
}
