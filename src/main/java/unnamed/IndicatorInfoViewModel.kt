/*
 * Keeps the indicator overlay's input data in a view model, so it survives configuration changes,
 * and builds that model through a factory.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.charttools.constructor.IndicatorSettingsInputData

/** The indicator overlay's state: the indicator it was opened for. */
class IndicatorInfoViewModel(val inputData: IndicatorSettingsInputData) : ViewModel()

class IndicatorInfoViewModelFactory(
    @Suppress("unused") private val provider: ChartToolsProvider,
    private val inputData: IndicatorSettingsInputData
) : ViewModelProvider.Factory {
    /**
     * Returns an IndicatorInfoViewModel whatever class is asked for, so the unchecked cast holds
     * only for that class or a supertype.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = IndicatorInfoViewModel(inputData) as T
}
