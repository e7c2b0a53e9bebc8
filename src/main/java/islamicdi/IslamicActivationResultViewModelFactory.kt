package islamicdi

import com.quavenor.islamic.data.IslamicActivationResult
import islamicresult.IslamicActivationResultViewModelProvider

/** Makes the activation result's view model for a result (its popup's screen is not in the tree). */
class IslamicActivationResultViewModelFactory(val provider: IslamicActivationResultViewModelProvider) {
    fun create(activationResult: IslamicActivationResult?) = provider.create(activationResult)
}
