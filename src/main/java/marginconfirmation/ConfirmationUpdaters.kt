package marginconfirmation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.instrument.marginal.horizont.HorizontMarginViewModel.PriceInfo
import com.quavenor.instrument.marginal.horizont.confirmation.HorizontalMarginConfirmationViewModel

/** The texts of a margin deal's confirmation that come from resources. */
class TradingResources {
    /** What the price row says when the deal is a market order. */
    val marketPrice: String
        get() = CoreServices.getString(R.string.margin_panel_pending_market)
}

/** The price a new deal opens at: its pending price when set, else the ask for a buy and the bid for a sell. */
private fun openPrice(pending: String?, prices: PriceInfo?, isCall: Boolean): Any? =
    pending?.takeIf { it.isNotEmpty() } ?: prices?.let { if (isCall) it.ask else it.bid }

/** The confirmation's pending row: the pending price, or "market price" for a market order. */
class LeverageUpdater(
    private val live: MediatorLiveData<Any?>,
    private val resources: TradingResources,
    private val viewModel: HorizontalMarginConfirmationViewModel,
) : (String?) -> Unit {
    override fun invoke(pending: String?) {
        live.value = pending?.takeIf { it.isNotEmpty() } ?: resources.marketPrice
    }
}

/** A new price for the open-price row, read with the latest pending price ([pending]). */
class SwapUpdater(
    private val live: MediatorLiveData<Any?>,
    private val pending: LiveData<String>,
    private val viewModel: HorizontalMarginConfirmationViewModel,
) : (PriceInfo) -> Unit {
    override fun invoke(prices: PriceInfo) {
        live.value = openPrice(pending.value, prices, viewModel.isCall)
    }
}

/** A new pending price for the open-price row, read with the latest prices ([prices]). */
class HintUpdater(
    private val live: MediatorLiveData<Any?>,
    private val prices: LiveData<PriceInfo>,
    private val viewModel: HorizontalMarginConfirmationViewModel,
) : (String?) -> Unit {
    override fun invoke(pending: String?) {
        live.value = openPrice(pending, prices.value, viewModel.isCall)
    }
}

/** The confirmation's hint: the value of one pip at the quantity in use. */
class HintFormatter(private val live: MediatorLiveData<String>, private val id: Int) : (PriceInfo) -> Unit {
    override fun invoke(prices: PriceInfo) {
        live.value = prices.pipValue.toString()
    }
}
