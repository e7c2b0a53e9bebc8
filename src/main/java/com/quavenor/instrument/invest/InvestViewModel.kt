package com.quavenor.instrument.invest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.R
import com.quavenor.core.Navigator
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.instrument.invest.quantity.InvestQuantityRepository
import com.quavenor.instrument.invest.usecase.InvestBuyUseCase
import com.quavenor.instrument.invest.usecase.InvestRightPanelStateUseCase
import investstreams.InvestQuantityStreams
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * The invest panel's buying and confirmation steps for one [asset]: the order's state (the asset's
 * smallest quantity at the live price, and what it costs on the selected balance), its checks
 * against the limits, the step moves and the order ([orderProvider]).
 */
class InvestViewModel(
    val asset: InvestAsset,
    val rightPanelState: InvestRightPanelStateUseCase,
    val buyUseCase: InvestBuyUseCase,
    private val navigator: Navigator,
    val quantityRepository: InvestQuantityRepository = InvestQuantityRepository(),
) {
    /** One step's state of the order to buy. */
    data class InvestState(
        val asset: InvestAsset,
        val selectedType: InvestQuantityRepository.SelectedType,
        val quantity: Double,
        val amount: Double,
        val title: String,
        val titleColor: Int,
        val value: String,
        val valueColor: Int,
        val subtitle: String,
        val price: String,
        val fee: String,
        val rateTitle: String,
        val rate: String,
        val total: String,
        val quantityText: String,
        val amountText: String,
    )

    val analytics = InvestAnalytics()
    val assetId: LiveData<Int?> = MutableLiveData(asset.assetId)

    /** Whether the selected balance is the real one (analytics report it as 1.0). */
    val isReal: Boolean get() = BalanceMediator.instance.getSelectedBalance()?.isReal == true
    val isSelected: Boolean get() = isReal

    private val disposables = CompositeDisposable()
    private val streams = InvestQuantityStreams(asset)

    /** The limits of the order: none (0) until the balance and price are known. */
    var settings = InvestQuantityRepository.Limits(0.0, 0.0, 0.0, 0.0)

    val investState = MutableLiveData<InvestState>()
    val state: LiveData<InvestState> get() = investState

    val quantityValidator = QuantityValidator()
    val amountValidator = AmountValidator()
    val validator = StateValidator()
    val calculator = SelectionCalculator()
    val selectionResult = MutableLiveData<InvestQuantityRepository.SelectedType>()

    val titleResource: LiveData<Int> = MutableLiveData(R.string.invest_review_order)
    val backgroundResource: LiveData<Int> = MutableLiveData(R.drawable.invest_button_background)
    val titleRes: LiveData<Int> = MutableLiveData(R.string.invest_confirm_order)
    val leverageVisible: LiveData<Boolean> = MutableLiveData(false)
    val badgeBackground: LiveData<Int> = MutableLiveData(R.drawable.invest_button_background)
    val badgeText: LiveData<CharSequence> = MutableLiveData(com.quavenor.core.CoreServices.string(R.string.invest_buy))

    /** The asset's invest instrument, asked once. */
    private val instrument = buyUseCase.instrument(asset).cache()

    val orderProvider = OrderProvider()

    init {
        disposables.add(
            Flowable.combineLatest(streams.limitParams, streams.balance) { limits, balance -> limits to balance }
                .subscribe({ (limits, balance) -> update(limits.first.value, limits.second, limits.third, balance) }, {})
        )
    }

    private fun update(price: Double, maxQty: Double, rate: Double, balance: BalanceData) {
        settings = quantityRepository.calculateLimits(com.quavenor.asset.model.MarkupQuote(value = price), maxQty, rate)
        val type = selectionResult.value ?: quantityRepository.selectedType
        val count = quantityRepository.calculateCount(asset, price, rate, type)
        val quantity = count.quantity ?: 0.0
        val amount = count.amount ?: 0.0
        val currency = balance.currency
        val money = { value: Double -> CurrencyFormatter.formatMoney(value, currency.precision, currency.code) }
        val quantityText = CurrencyFormatter.format(quantity, 2)
        investState.postValue(
            InvestState(
                asset = asset, selectedType = type, quantity = quantity, amount = amount,
                title = asset.ticker, titleColor = R.color.text_primary_default,
                value = quantityText, valueColor = R.color.text_secondary_default,
                subtitle = asset.ticker, price = money(price), fee = money(0.0),
                rateTitle = "", rate = "", total = money(amount),
                quantityText = quantityText, amountText = money(amount),
            )
        )
    }

    /** The buying step's review: the order goes to the confirmation step. */
    fun submit() {
        rightPanelState.setState(com.quavenor.instrument.invest.usecase.InvestRightPanelState.CONFIRM)
    }

    fun clear() = disposables.clear()

    /** Quantity in 0 (excluded) … the most the balance buys. */
    inner class QuantityValidator {
        fun isValid(state: InvestState, limits: InvestQuantityRepository.Limits, allowZero: Boolean): Boolean =
            (state.quantity > 0 || allowZero) && state.quantity <= limits.maxQty
    }

    /** Amount in the smallest … the largest amount of the limits. */
    inner class AmountValidator {
        fun isValid(state: InvestState, limits: InvestQuantityRepository.Limits): Boolean =
            state.amount > limits.minAmount && state.amount <= limits.maxAmount
    }

    /** The current state against the limits, by the selected type. */
    inner class StateValidator {
        fun isValid(): Boolean {
            val current = state.value ?: return false
            return if (current.selectedType == InvestQuantityRepository.SelectedType.QTY) {
                quantityValidator.isValid(current, settings, false)
            } else {
                amountValidator.isValid(current, settings)
            }
        }
    }

    /** Which block the user types in: quantity or amount (the repository's mode; no toggle). */
    inner class SelectionCalculator {
        fun calculate(isQuantity: Boolean, toggle: Boolean): InvestQuantityRepository.SelectedType {
            val quantity = if (toggle) !isQuantity else isQuantity
            return if (quantity) InvestQuantityRepository.SelectedType.QTY else InvestQuantityRepository.SelectedType.AMOUNT
        }
    }

    /** Places the confirmed order: the current state's quantity or amount, on the asset's instrument. */
    inner class OrderProvider {
        fun placeOrder(): Single<PlaceOrderResult> {
            val current = state.value ?: return Single.error(IllegalStateException("no order to place"))
            val params = InvestBuyUseCase.Params(current.asset, current.selectedType, current.quantity, current.amount)
            return instrument.flatMap { buyUseCase.placeOrder(params, it, navigator, disposables) }
        }
    }
}
