package com.quavenor.instrument.marginal.horizont

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.quavenor.R
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.instrument.delegates.GetDelegateId
import com.quavenor.instrument.delegates.InstrumentDelegate
import com.quavenor.instrument.fragment.InstrumentFragment
import com.quavenor.instrument.marginal.horizont.confirmation.HorizontalMarginConfirmationViewModel
import com.quavenor.instrument.marginal.horizont.di.MarginalDelegateModule
import com.quavenor.instrument.marginal.horizont.tpsl.MarginTpslPanelView
import marginpanel.PendingHolder
import navigation.NavigatorRouter
import java.util.UUID

/**
 * The margin (forex, CFD, crypto) deal panel: quantity (a tap opens the quantity keypad),
 * leverage, pending price, buy at the ask and sell at the bid with the spread between them, and
 * the pip value. A press buys through the module's [com.quavenor.instrument.marginal.BuyMarginalUseCase]:
 * at once with one-click on, else after the confirmation over the panel
 * ([HorizontalMarginConfirmationViewModel]: side, leverage, quantity, open price, pip value and the
 * TP/SL row, whose tap opens the new deal's TP/SL dialog). The same panel shows
 * while the market is closed ([GetDelegateId.DELEGATE_MARGIN_CLOSED_MARKET]).
 */
class HorizontalMarginDelegate(host: InstrumentFragment, delegateId: Int = GetDelegateId.DELEGATE_MARGIN) :
    InstrumentDelegate(delegateId, host, R.layout.instrument_delegate_margin_horizont) {

    /** Opens the panel's screens over the host. */
    val navigator = NavigatorRouter(host)

    private lateinit var root: View

    /** The confirmation on show, if any. */
    private var confirmation: Confirmation? = null

    override fun onViewCreated(view: View) {
        root = view
    }

    private fun text(id: Int): TextView = root.requireViewById(id)

    override fun onSubscribe(asset: Asset, instrumentId: UUID) {
        val marginAsset = asset as? MarginAsset ?: return
        val module = MarginalDelegateModule.init(this, marginAsset, instrumentId)
        val model = HorizontMarginViewModel.get(this, module)
        val buy = module.buyMarginalUseCase

        model.prices.observe(this) { price ->
            text(R.id.marginAskPrice).text = price.ask
            text(R.id.marginBidPrice).text = price.bid
            text(R.id.marginSpread).text = price.spread
            text(R.id.marginPipValue).text = price.pipValue
        }
        model.leverageText.observe(this) { text(R.id.marginLeverage).text = it }
        val pendingRow = PendingHolder(
            PendingHolder.Binding(root.requireViewById(R.id.marginPendingLayout), root.requireViewById(R.id.marginPendingPicker), text(R.id.marginPendingValue))
        )
        model.pendingText.observe(this) { bindPendingText(pendingRow, it) }
        module.quantityAdapter.text.observe(this) { text(R.id.marginQuantityValue).text = it }
        root.requireViewById<View>(R.id.marginQuantityLayout).setOnClickListener {
            module.quantityAdapter.openKeyboard(module.swapRepository)
        }

        val pendingEnabled = { module.pendingHolder.enabled.value == true }
        // while the market is closed only pending orders may be placed: market buttons are dimmed
        val marketOpen = delegateId != GetDelegateId.DELEGATE_MARGIN_CLOSED_MARKET
        listOf(R.id.btnMarginBuy to true, R.id.btnMarginSell to false).forEach { (id, isCall) ->
            root.requireViewById<View>(id).apply {
                isEnabled = true
                alpha = if (marketOpen) 1f else 0.5f
                setOnClickListener { if (marketOpen || pendingEnabled()) buy.buyClicked(pendingEnabled(), isCall, false) }
                setOnLongClickListener { if (marketOpen || pendingEnabled()) buy.buyClicked(pendingEnabled(), isCall, true); true }
            }
        }

        val tpslPanel = MarginTpslPanelView(root.requireViewById(R.id.marginTpslRow), root.requireViewById(R.id.marginTpslStub))
        buy.confirmation.observe(this) { side ->
            root.requireViewById<View>(R.id.marginConfirmLayout).visibility = if (side == null) View.GONE else View.VISIBLE
            confirmation?.close()
            confirmation = null
            if (side != null) {
                text(R.id.marginConfirmTitle).setText(if (side) R.string.margin_panel_confirm_buy else R.string.margin_panel_confirm_sell)
                confirmation = Confirmation(module, side, tpslPanel)
            }
        }
        root.requireViewById<View>(R.id.btnMarginConfirm).setOnClickListener { buy.confirm(pendingEnabled(), confirmation?.model?.tpslData) }
        root.requireViewById<View>(R.id.btnMarginCancel).setOnClickListener { buy.cancel() }
        buy.results.observe(this) { result ->
            text(R.id.marginDealStatus).text = result.fold(
                { root.context.getString(R.string.margin_panel_deal_opened) },
                { root.context.getString(R.string.margin_panel_deal_failed, it.message ?: "") }
            )
        }
    }

    /** The panel's models belong to one binding: the next binding (maybe of another asset) makes new ones. */
    override fun onUnsubscribe() {
        confirmation?.close()
        confirmation = null
        viewModelStore.clear()
    }

    /**
     * One confirmation of a [side] (true: buy): its view model lives in a store of its own, so the
     * next confirmation (maybe of the other side) gets a new one.
     */
    private inner class Confirmation(module: MarginalDelegateModule, side: Boolean, tpslPanel: MarginTpslPanelView) : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
        val model = HorizontalMarginConfirmationViewModel.get(this, module, side)
        private val observers = mutableListOf<Pair<LiveData<*>, Observer<*>>>()

        init {
            watch(model.iconRes) { root.requireViewById<ImageView>(R.id.marginConfirmIcon).setImageResource(it) }
            watch(model.title) { text(R.id.marginConfirmLeverage).text = it }
            watch(model.quantityText) { text(R.id.marginConfirmQuantity).text = it }
            watch(model.pendingMediator) { text(R.id.marginConfirmPending).text = it?.toString().orEmpty() }
            watch(model.swapMediator) { text(R.id.marginConfirmPrice).text = it?.toString().orEmpty() }
            watch(model.hintMediator) { text(R.id.marginConfirmPipValue).text = it }
            watch(model.panelState, tpslPanel.bindTo(model))
        }

        private fun <T> watch(data: LiveData<T>, onChanged: (T) -> Unit) {
            val observer = Observer<T> { onChanged(it) }
            data.observe(this@HorizontalMarginDelegate, observer)
            observers += data to observer
        }

        @Suppress("UNCHECKED_CAST")
        fun close() {
            observers.forEach { (data, observer) -> (data as LiveData<Any?>).removeObserver(observer as Observer<Any?>) }
            model.tpslPanelUseCase.dispose()
            viewModelStore.clear()
        }
    }
}
