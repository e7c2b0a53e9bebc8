package zg

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.commission.InstrumentTradingGroupParamsChangedEvent
import io.reactivex.Flowable

/** Changes of the trading group's params of an instrument type. */
interface TradingGroupEventRequests {
    fun observeTradingGroupParamsChanged(id: Long, instrumentType: InstrumentType): Flowable<InstrumentTradingGroupParamsChangedEvent>
}
