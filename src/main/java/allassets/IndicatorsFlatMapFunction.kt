package allassets

import com.quavenor.charttools.TabIndicatorsRepository
import com.quavenor.charttools.model.indicator.ChartIndicator
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Puts the chart configs that [change] makes of the current ones on the charts. The int stands where the
 * compiled code passed its lambda's index.
 */
class IndicatorsFlatMapFunction(
    private val change: Function<Map<String, List<ChartIndicator>>, Map<String, List<ChartIndicator>>>,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Function<Map<String, List<ChartIndicator>>, Single<Map<String, List<ChartIndicator>>>> {
    override fun apply(configs: Map<String, List<ChartIndicator>>): Single<Map<String, List<ChartIndicator>>> =
        Single.fromCallable {
            change.apply(configs).onEach { (key, indicators) -> TabIndicatorsRepository.setIndicators(key, indicators) }
        }
}
