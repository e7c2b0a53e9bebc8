package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import com.quavenor.core.PortfolioTab
import com.quavenor.core.portfolio.PortfolioEntrySource

/** Intents that bring up the portfolio, which lives in the trade room. */
object PortfolioIntents {
    const val EXTRA_TAB = "portfolio_tab"
    const val EXTRA_SOURCE = "portfolio_source"
    private const val TRADE_ROOM = "com.quavenor.activity.TradeRoomActivity"

    /** The trade room, asked to show the portfolio on [tab]; [source] says why it was opened. */
    @JvmStatic
    fun intentFor(fragment: Fragment, tab: PortfolioTab, source: PortfolioEntrySource): Intent =
        Intent().setClassName(fragment.requireContext(), TRADE_ROOM)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            .putExtra(EXTRA_TAB, tab.name)
            .putExtra(EXTRA_SOURCE, source.name)
}
