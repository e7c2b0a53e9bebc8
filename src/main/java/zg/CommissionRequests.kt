package zg

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.commission.CommissionsResponse
import com.quavenor.core.microservices.risks.response.commission.SpotProfitItem
import io.reactivex.Single

/** The trading group's params of an instrument type (commissions), and the digital spot-profit items. */
interface CommissionRequests {
    fun getCommission(id: Long, instrumentType: InstrumentType): Single<CommissionsResponse>

    fun getSpotProfitItems(): Single<List<SpotProfitItem>>
}
