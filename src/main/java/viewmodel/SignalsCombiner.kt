package viewmodel

import com.google.common.base.Optional
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.charttools.model.indicator.ScriptedIndicator
import io.reactivex.functions.Function3
import items.SignalItem

/**
 * The signals list: the indicators on the chart made from a signal script, each marked selected
 * while it is the [ToolsViewModel.selectedSignal].
 */
class SignalsCombiner :
    Function3<List<ScriptedIndicator>, List<ChartIndicator>, Optional<ToolsViewModel.SelectedSignal>, List<Any>> {

    override fun apply(
        scripts: List<ScriptedIndicator>,
        indicators: List<ChartIndicator>,
        selection: Optional<ToolsViewModel.SelectedSignal>
    ): List<Any> {
        val selectedId = selection.orNull()?.indicator?.id
        return indicators.filter { it.meta in scripts }.map { SignalItem(it, it.id == selectedId) }
    }
}

/** What the signals list shows when its sources fail: nothing. The int stands for the compiled lambda's index. */
class SignalsErrorFallback(@Suppress("UNUSED_PARAMETER") kind: Int) : (Throwable) -> List<Any> {
    override fun invoke(error: Throwable): List<Any> = emptyList()
}
