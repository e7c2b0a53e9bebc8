package unnamed

import androidx.fragment.app.Fragment
import com.quavenor.charttools.constructor.IndicatorSettingsFragment
import com.quavenor.charttools.constructor.IndicatorSettingsInputData
import com.quavenor.charttools.constructor.IndicatorSettingsViewModel

/** What the chart tools' overlay screens take from the tech-tools component. */
interface ChartToolsDependencies {
    fun dependencyProvider(): ChartToolsProvider
}

/** Makes the overlay's view models. */
open class ChartToolsProvider {
    /** The parameter form's view model, kept by the overlay [fragment] so its tabs and buttons share it. */
    open fun settingsViewModel(fragment: Fragment, inputData: IndicatorSettingsInputData): IndicatorSettingsViewModel =
        IndicatorSettingsFragment.viewModelOf(fragment, inputData)
}
