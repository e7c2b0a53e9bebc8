package indicators

import com.quavenor.charttools.model.indicator.ChartIndicator
import io.reactivex.functions.Function

/**
 * The chart configs with chart [chartKey]'s indicators on every chart, and on the "all" set. The int
 * stands where the compiled code passed its lambda's index.
 */
class IndicatorsCopier(
    private val chartKey: String,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Function<Map<String, List<ChartIndicator>>, Map<String, List<ChartIndicator>>> {
    override fun apply(configs: Map<String, List<ChartIndicator>>): Map<String, List<ChartIndicator>> {
        val indicators = configs[chartKey].orEmpty()
        return (configs.keys + "all").associateWith { indicators }
    }
}
