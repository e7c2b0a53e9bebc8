package mapping

import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.withdraw.fields.WithdrawFieldsViewModel
import com.quavenor.withdraw.fields.warning.WithdrawWarning

/**
 * The withdrawal fields' notice from its feature: shown while the feature is on. [which] stands
 * where the compiled code passed the number of its merged lambda.
 */
class WarningMapper(
    @Suppress("unused") private val viewModel: WithdrawFieldsViewModel,
    @Suppress("unused") private val which: Int
) : (Feature) -> WithdrawWarning {
    override fun invoke(feature: Feature): WithdrawWarning = WithdrawWarning(feature.isEnabled, feature.params)
}
