/*
 * Turns callbacks from the cross-margin screens into navigation requests. Most handlers wrap a
 * router, dialog or notification call in a lambda that receives a fragment and pass it to
 * navigation.navigate, so the call runs against whatever fragment the navigator supplies. The
 * navigator's state is exposed as LiveData through getNavigationState. A few callbacks skip
 * navigation and forward to the calculator use case instead, as changeVisibility and
 * onCloseClicked do.
 */
package com.quavenor.instrument.marginal.cross

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import calculator.CrossMarginCalculatorDelegate
import com.quavenor.core.Router
import com.quavenor.core.CommonProvider
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.IDialogRouter
import com.quavenor.instrument.MarginNavigationCallbacks
import com.quavenor.instrument.marginal.cross.confirmation.ConfirmationCallbacks
import com.quavenor.instrument.marginal.isolated.PortfolioManager
import com.quavenor.instrument.marginal.isolated.selector.SelectorCallbacks
import com.quavenor.popups_api.LowBalancePopup
import com.quavenor.popups_api.PopupManager
import com.quavenor.portfolio.TradeErrorResources
import com.quavenor.tpsl.hor.NewDealTpslDialogArgs
import com.quavenor.tpsl.hor.TpslData
import kotlinx.coroutines.launch
import navigation.LifecycleTracker
import navigator.Navigator
import notifications.TraderoomNotifications
import java.util.UUID

internal class CrossMarginNavigationUseCase(
    private val dialogRouter: IDialogRouter,
    private val commonRouter: Router,
    private val navigation: Navigator,
    private val tradeErrorResources: TradeErrorResources,
    private val traderoomNotifications: TraderoomNotifications,
    private val commonProvider: CommonProvider,
    private val delegateState: CrossMarginCalculatorUseCase,
    private val leverageRouter: PortfolioManager,
    private val popupManager: PopupManager
) : CrossMarginCalculatorDelegate,
    MarginNavigationCallbacks,
    ConfirmationCallbacks,
    SelectorCallbacks,
    LifecycleTracker {

    /**
     * The instrument type is ignored; only the visibility flag is passed on, as the calculator's
     * readiness.
     */
    override fun changeVisibility(instrumentType: InstrumentType, isVisible: Boolean) {
        delegateState.updateIsReady(isVisible)
    }

    override fun onTpslClick(args: NewDealTpslDialogArgs, onResult: (TpslData) -> Unit) {
        // The listener unpacks the dialog's result bundle before onResult sees it, so the callback
        // gets a non-null TpslData.
        navigation.navigate { fragment ->
            dialogRouter.openTpslDialog(fragment, args, TpslResultListener(onResult))
        }
    }

    override fun collateralShowInfoClicked() {
        navigation.navigate { fragment -> dialogRouter.openCollateralInfo(fragment) }
    }

    override fun showLeverageInfo() {
        // Unlike the other handlers, this passes on the value returned by the portfolio manager
        // rather than building a fragment lambda here.
        navigation.navigate(leverageRouter.leverageShowInfoClicked())
    }

    override fun openTransferScreen(source: DepositOpenedSource) {
        navigation.navigate { fragment -> commonRouter.openTransferScreen(fragment, source) }
    }

    override fun allAccounts() {
        navigation.navigate { fragment -> commonRouter.openAllAccounts(fragment) }
    }

    override fun showSelectorClicked() {
        navigation.navigate { fragment -> dialogRouter.openSelector(fragment) }
    }

    override fun onTransferClick(minLimit: String) {
        navigation.navigate { fragment -> commonRouter.openTransfer(fragment, minLimit) }
    }

    override fun onWithdrawClick(asset: MarginAsset) {
        navigation.navigate { fragment -> commonRouter.openWithdrawal(fragment, asset) }
    }

    override fun onRefillClick() {
        navigation.navigate { fragment -> commonRouter.openAddAsset(fragment) }
    }

    override fun onCloseClicked() {
        delegateState.onCloseClicked()
    }

    override fun onIsoDisclaimerClick(asset: MarginAsset, instrumentId: UUID) {
        navigation.navigate { fragment -> dialogRouter.openIsoDisclaimer(fragment, asset, instrumentId) }
    }

    override fun showError(error: Throwable?, isIsoAccount: Boolean) {
        // When the error is null or cannot be converted, protocolException is null, so the
        // formatter receives a null code.
        val protocolException = commonProvider.asProtocolException(error)
        val text = tradeErrorResources.formatErrorMessage(isIsoAccount, protocolException?.code)
        navigation.navigate { fragment -> traderoomNotifications.showError(fragment, text) }
    }

    /**
     * The LiveData holds the pending fragment action, or null when none is set.
     */
    override fun getNavigationState(): LiveData<Function1<IQFragment, Unit>?> = navigation.state

    override fun showLowBalancePopup() {
        navigation.navigate { fragment ->
            fragment.lifecycleScope.launch {
                popupManager.show(LowBalancePopup)
            }
        }
    }

    // Hands the TP/SL result from the dialog's result bundle to the callback
    private class TpslResultListener(
        private val callback: (TpslData) -> Unit
    ) : Function1<Bundle, Unit> {
        /**
         * Reads the parcelable stored under the "tpsl_result_data" key.
         */
        override fun invoke(resultData: Bundle) {
            // API 33 and later use the class-checked getParcelable overload, and older versions
            // fall back to the deprecated untyped one.
            val data: TpslData? = if (Build.VERSION.SDK_INT >= 33) {
                resultData.getParcelable("tpsl_result_data", TpslData::class.java)
            } else {
                @Suppress("DEPRECATION")
                resultData.getParcelable("tpsl_result_data")
            }
            // A missing result throws IllegalArgumentException instead of calling the callback
            // with null.
            callback(
                data ?: throw IllegalArgumentException("Required value 'tpsl_result_data' was null")
            )
        }
    }
}
