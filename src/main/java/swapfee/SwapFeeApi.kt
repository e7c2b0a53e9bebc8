package swapfee

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.repository.RiskRepo
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightFeeData
import io.reactivex.Flowable

/** The server's overnight fees of an instrument type, by (asset id, leverage). */
class SwapFeeApi(private val requests: RiskRepo) {
    fun overnightFees(instrumentType: InstrumentType): Flowable<Map<Pair<Int, Int>, OvernightFeeData>> =
        requests.getOvernightFees(instrumentType)
}
