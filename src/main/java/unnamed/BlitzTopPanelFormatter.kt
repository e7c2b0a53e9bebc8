package unnamed

import com.quavenor.R
import com.quavenor.chat.Resourcer

/** The top panel's formatter of blitz options: the default one, its titles read through [resourcer]. */
class BlitzTopPanelFormatter(private val resourcer: Resourcer) : DefaultTopPanelFormatter() {
    override fun getProfitTitle(): String = resourcer.getString(R.string.top_panel_profit)
    override fun getLossTitle(): String = resourcer.getString(R.string.top_panel_loss)
    override fun getPnlTitle(): String = resourcer.getString(R.string.top_panel_pnl)
}
