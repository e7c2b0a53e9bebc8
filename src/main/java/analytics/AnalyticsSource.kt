package analytics

import com.quavenor.core.analytics.CoreAnalytics
import javax.inject.Provider

/** The analytics the balances menu's trackers report to: the core's ([analytics]); [kind] is the graph's id for it. */
class AnalyticsSource(private val analytics: Provider<CoreAnalytics>, val kind: Int) : Provider<CoreAnalytics> by analytics

/** The analytics of the menu's tips ([BalanceTooltipHelper][com.quavenor.balancemenu.ui.helpers.BalanceTooltipHelper]'s events): the core's, beside the [restriction] tracker. */
class AnalyticsBridge(
    private val analytics: Provider<CoreAnalytics>,
    val restriction: Provider<CoreAnalytics>,
    val kind: Int
) : Provider<CoreAnalytics> by analytics
