package responsemapping

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.commission.Commission
import com.quavenor.core.microservices.risks.response.commission.CommissionsResponse
import io.reactivex.functions.Function

/**
 * The commissions of a get-user-trading-params answer, each marked with the [instrumentType] that was
 * asked for; an item without a value gets [defaultValue].
 */
class CommissionsMapper(
    private val instrumentType: InstrumentType,
    private val defaultValue: Int
) : Function<CommissionsResponse, List<Commission>> {
    override fun apply(response: CommissionsResponse): List<Commission> =
        response.items.map { it.copy(instrumentType = instrumentType, value = it.value ?: defaultValue) }
}
