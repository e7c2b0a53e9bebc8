package commissions

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.commission.Commission
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The user's own commissions (the user trading params) of one instrument type: the list, then each
 * change. [com.quavenor.core.data.requests.CommissionRequestsImpl] asks them over the bus.
 */
interface CommissionRequests {
    fun getCommissionsChanges(instrumentType: InstrumentType, id: Long): Flowable<Commission>

    fun getCommissions(instrumentType: InstrumentType, id: Long): Single<List<Commission>>
}
