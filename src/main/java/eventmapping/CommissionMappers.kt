package eventmapping

import com.quavenor.core.microservices.risks.response.commission.Commission
import com.quavenor.core.microservices.risks.response.commission.CommissionEvent
import io.reactivex.functions.Function

/** Mappers of the commission events. */
object CommissionMappers {
    /** user-trading-params-changed: the changed commission the event carries. */
    @JvmField
    val FROM_EVENT = Function<CommissionEvent, Commission> { it.commission }
}
