/*
 * Places an invest order for a known balance. It formats the requested quantity or amount
 * according to the selected type and sends the order request. On success it starts
 * BuyOrderPlacedHandler to wait for the resulting position. The returned Single does nothing until
 * the caller subscribes.
 */
package com.quavenor.instrument.invest.usecase

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentData
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.core.Navigator
import com.quavenor.core.util.formatDecimal
import com.quavenor.instrument.invest.quantity.InvestQuantityRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref

class BuyPlaceOrderHandler(
    private val data: InvestBuyUseCase.Params,
    private val useCase: InvestBuyUseCase,
    private val instrument: InvestInstrumentData,
    private val navigator: Navigator,
    private val disposable: CompositeDisposable
) : Function1<BalanceData, Single<PlaceOrderResult>> {
    override fun invoke(balanceData: BalanceData): Single<PlaceOrderResult> {
        var qty: String? = null
        var amount: String? = null

        // At most one of qty and amount gets a value. QTY is formatted with the asset's precision
        // and AMOUNT with the balance currency's precision. Any other selected type leaves both
        // null, and both are still passed to placeOrder.
        when (data.selectedType) {
            InvestQuantityRepository.SelectedType.QTY -> {
                qty = data.quantity.formatDecimal(data.asset.precision, null, true, false, false)
            }

            InvestQuantityRepository.SelectedType.AMOUNT -> {
                amount = data.amount.formatDecimal(balanceData.currency.precision, null, true, false, false)
            }

            else -> {

            }
        }

        // The same qty and amount values sent in the request are wrapped in Ref.ObjectRef for
        // BuyOrderPlacedHandler. doOnSuccess runs it before the result is passed downstream.
        return useCase.orderRequests.placeOrder(
            data.asset.assetId,
            instrument.instrumentId,
            InstrumentType.INVEST_INSTRUMENT,
            balanceData.balance.id,
            balanceData.balance.currency,
            qty,
            amount,
            data.orderParams.tag,
            data.orderParams.accountMode,
            data.orderParams.orderType.serverValue
        )
            .doOnSuccess(
                BuyOrderPlacedHandler(
                    useCase,
                    navigator,
                    data,
                    Ref.ObjectRef<String>().apply { element = qty },
                    Ref.ObjectRef<String>().apply { element = amount },
                    disposable
                )::invoke
            )
    }
}
