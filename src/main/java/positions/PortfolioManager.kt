package positions

import androidx.lifecycle.LiveData

/** Title, subtitle and PnL text of one trade, as its detail screen shows them. */
interface PortfolioManager {
    val title: LiveData<String>
    val subtitle: LiveData<String>
    val amount: LiveData<String>
}
