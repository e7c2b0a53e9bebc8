package com.quavenor.portfolio.details.lightforex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.R
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.dialog.confirmsell.ConfirmSellDialog
import com.quavenor.dialog.confirmsell.ConfirmSellDialogHelper
import com.quavenor.portfolio.details.LightForexPortfolioDetailsFragment
import kotlinx.coroutines.CompletableDeferred
import navigation.AppNavigator
import navigation.LifecycleTracker

/** The light-forex details screen's navigations, run on the screen's fragment (see ComposeBinding). */
class DetailsRouter : LifecycleTracker {

    private val commands = MutableLiveData<(IQFragment) -> Unit>()

    override val navigationCommands: LiveData<(IQFragment) -> Unit> get() = commands

    private fun run(command: (IQFragment) -> Unit) {
        commands.value = command
    }

    /** The details of [params] in place of this screen (an order that has become a position). */
    fun openDetails(params: DetailsParams) = run { fragment ->
        val entry = when (params) {
            is PositionDetailsParams -> LightForexPortfolioDetailsFragment.getEntry(params.position)
            is OrderDetailsParams -> LightForexPortfolioDetailsFragment.getEntry(params.order)
        }
        val container = (fragment.view?.parent as? android.view.View)?.id ?: android.R.id.content
        fragment.close()
        AppNavigator.open(fragment, entry, containerId = container)
    }

    /**
     * Whether the user closes the deal [id]: at once when the sell-with-confirmation setting is off,
     * else after the confirmation dialog's answer.
     */
    suspend fun confirmClose(id: String, instrumentType: InstrumentType, assetName: String, isOrder: Boolean): Boolean {
        if (!TradingBloc.requiresSellConfirmation(instrumentType, 0.0)) return true
        val answer = CompletableDeferred<Boolean>()
        val type = if (isOrder) ConfirmSellDialog.Type.ORDER else ConfirmSellDialog.Type.POSITION
        run { fragment ->
            ConfirmSellDialogHelper(fragment, R.id.popup) { _, ids -> answer.complete(ids != null && id in ids) }
                .show(type, assetName, listOf(id), instrumentType)
        }
        return answer.await()
    }

    /** Leaves the details screen. */
    fun close() = run { it.close() }

    /** Leaves the details for the trade room's chart (the trade room's router has switched to [asset]). */
    @Suppress("UNUSED_PARAMETER")
    fun openChart(asset: Asset) = run { fragment -> fragment.close() }
}
