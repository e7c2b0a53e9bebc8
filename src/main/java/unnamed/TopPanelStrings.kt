package unnamed

import com.quavenor.R
import com.quavenor.core.CoreServices

/** The top panel's titles and PnL texts (the app's string resources). */
object TopPanelStrings {
    val profitTitle: String get() = CoreServices.getString(R.string.top_panel_profit)
    val lossTitle: String get() = CoreServices.getString(R.string.top_panel_loss)
    val pnlTitle: String get() = CoreServices.getString(R.string.top_panel_pnl)
    val pnlDefaultTitle: String get() = CoreServices.getString(R.string.top_panel_pnl_default)
    val profitText: String get() = profitTitle
    val lossText: String get() = lossTitle
    /** "Profit %s": takes the formatted amount. */
    val profitAmountFormat: String get() = CoreServices.getString(R.string.top_panel_profit_amount)
    /** "Loss %s": takes the formatted amount. */
    val lossAmountFormat: String get() = CoreServices.getString(R.string.top_panel_loss_amount)
    val defaultProfitText: String get() = CoreServices.getString(R.string.top_panel_default_profit)
    val defaultLossText: String get() = CoreServices.getString(R.string.top_panel_default_loss)
}
