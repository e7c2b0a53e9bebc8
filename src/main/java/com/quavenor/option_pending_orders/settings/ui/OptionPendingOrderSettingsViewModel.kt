/*
 * Drives the pending-order settings popup by seeding several behavior processors from the given
 * create or update state. It combines them with the real and practice balance streams and turns
 * each combined snapshot into Compose state for the input fields, buttons and keypad. The
 * combining starts in init, so every processor must be declared before it. Each snapshot is moved
 * to the UI scheduler before updateData writes the MutableState values. The static fields are
 * built once at construction and are not touched by updateData.
 */
package com.quavenor.option_pending_orders.settings.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import buttons.ButtonsUseCase
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.option_pending_orders.settings.data.OptionPendingOrderSettingsButtons
import com.quavenor.option_pending_orders.settings.data.OptionPendingOrderSettingsSelectedInputType
import com.quavenor.option_pending_orders.settings.domain.input_fields.InputFieldsUseCase
import com.quavenor.option_pending_orders.settings.domain.keypad.OptionPendingOrderSettingsKeypadUseCase
import com.quavenor.popups_api.OptionPendingOrderSettingsPopup.Companion.OptionPendingOrderSettingsState
import confirm.ConfirmUseCase
import deallimits.CalculatorUseCase
import di.AppSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import java.math.BigDecimal
import model.Fields
import model.InputField
import model.KeypadState
import navigation.LifecycleTracker
import navigation.NavigationUseCase
import selectedinput.SelectedInputUseCase
import staticfields.StaticFieldsUseCase
import unnamed.ClassNames
import viewmodel.BaseViewModel

/**
 * Keeps the popup's inputs in processors and exposes the results derived from them as MutableState
 * values for the UI to read.
 */
class OptionPendingOrderSettingsViewModel(
    private val state: OptionPendingOrderSettingsState,
    private val balanceMediator: BalanceMediator,
    private val dealLimits: CalculatorUseCase,
    staticFieldsUseCase: StaticFieldsUseCase,
    private val inputFieldsUseCase: InputFieldsUseCase,
    private val selectedInputUseCase: SelectedInputUseCase,
    private val keypadUseCase: OptionPendingOrderSettingsKeypadUseCase,
    private val buttonsUseCase: ButtonsUseCase,
    private val confirmUseCase: ConfirmUseCase,
    private val navigation: NavigationUseCase
) : BaseViewModel(0), LifecycleTracker {
    // inputs
    private val balanceTypeProcessor = IQBehaviorProcessor.create(
        when (state) {
            is OptionPendingOrderSettingsState.OptionPendingOrderSettingsCreate -> {
                // A new order starts on balance type 1, which updateData maps to the real balance;
                // an update keeps the order's own balance type.
                1
            }

            is OptionPendingOrderSettingsState.OptionPendingOrderSettingsUpdate -> {
                state.balanceType
            }
        }
    )
    /**
     * Its initializer reads balanceTypeProcessor's current value, so it must stay declared after
     * that processor. For a new order, the default investment is the minimum deal amount for the
     * asset's instrument type in the selected balance's currency. If the balance data or its
     * currency is missing, Currency.EMPTY is used for the lookup.
     */
    private val investmentProcessor = IQBehaviorProcessor.create(
        CurrencyFormatter.run {
            when (state) {
                is OptionPendingOrderSettingsState.OptionPendingOrderSettingsCreate -> {
                    val instrumentType = state.asset.instrumentType
                    val currency = balanceTypeProcessor.processor.value
                        ?.let { balanceMediator.getBalanceData(it) }
                        ?.currency
                        ?: Currency.EMPTY

                    val limitsForInvest = dealLimits.getLimits(instrumentType, currency)

                    limitsForInvest.amount.min.formatCents(plain = true)
                }
                is OptionPendingOrderSettingsState.OptionPendingOrderSettingsUpdate -> {
                    // An update shows the order's stored amount as plain text, like the create
                    // branch.
                    state.amount.formatBigDecimal(plain = true)
                }
            }
        }
    )

    private val minProfitProcessor = IQBehaviorProcessor.create(
        state.minProfit.run {
            // A null minimum profit becomes an empty string, which updateData later parses as
            // zero.
            this?.let {
                CurrencyFormatter.run {
                    it.formatBigDecimal(plain = true)
                }
            }.orEmpty()
        }
    )
    /**
     * Create opens with the balance type selector active, update with the investment input.
     */
    private val selectedInputTypeProcessor = IQBehaviorProcessor.create(
        when (state) {
            is OptionPendingOrderSettingsState.OptionPendingOrderSettingsCreate -> {
                OptionPendingOrderSettingsSelectedInputType.BALANCE_TYPE
            }

            is OptionPendingOrderSettingsState.OptionPendingOrderSettingsUpdate -> {
                OptionPendingOrderSettingsSelectedInputType.INVESTMENT_TYPE
            }
        }
    )

    /**
     * Feeds the confirm button's loading flag and starts out idle.
     */
    private val confirmLoadingProcessor = IQBehaviorProcessor.create(false)

    /**
     * Built once from the constructor state; updateData never refreshes it.
     */
    val fieldsState: MutableState<Fields> = mutableStateOf(staticFieldsUseCase.getFields(state))
    val buttonsState: MutableState<OptionPendingOrderSettingsButtons> = mutableStateOf(OptionPendingOrderSettingsButtons.DEFAULT)
    val inputFields: MutableState<List<InputField>> = mutableStateOf(listOf())
    val keypadState: MutableState<KeypadState> = mutableStateOf(KeypadState.Hidden)
    val isEnabled = mutableStateOf(true)

    /**
     * This is a getter, so each read returns navigation's current commands object.
     */
    override val navigationCommands: LiveData<Function1<IQFragment, Unit>> get() = navigation.commands

    fun onCloseClick() = navigation.close()

    init {
        // combineLatest emits nothing until all seven sources have produced a value. The behavior
        // processors already hold seeds, so the first snapshot waits on both balance streams. The
        // balance streams skip a value only when its balance field equals the previous one, so a
        // change elsewhere in BalanceData alone does not start an update.
        val updateDataObservable = Flowables.combineLatest(
            balanceMediator.observeRealBalance()
                .distinctUntilChanged { previous, current -> previous.balance == current.balance },
            balanceMediator.observePracticeBalance()
                .distinctUntilChanged { previous, current -> previous.balance == current.balance },
            balanceTypeProcessor.observeOn(AppSchedulers.background).distinctUntilChanged(),
            investmentProcessor.observeOn(AppSchedulers.background).distinctUntilChanged(),
            minProfitProcessor.observeOn(AppSchedulers.background).distinctUntilChanged(),
            selectedInputTypeProcessor.observeOn(AppSchedulers.background).distinctUntilChanged(),
            confirmLoadingProcessor.observeOn(AppSchedulers.background).distinctUntilChanged(),
        ) { realB, practiceB,
            balanceType, investment, minProfit, type, confirmLoading
            ->
            OptionPendingOrderSettingsData(
                realBalanceData = realB,
                practiceBalanceData = practiceB,
                selectedBalanceType = balanceType,

                investment = investment,
                minProfit = minProfit,

                selectedInputType = type,
                isConfirmBtnLoading = confirmLoading
            )
        }
            .observeOn(AppSchedulers.ui)
            .doOnNext {
                updateData(it)
            }

        // update OptionPendingOrderSettingsData
        updateDataObservable
            .subscribeBy(
                onError = { Log.e(TAG, "Failed to update pending order settings data", it) },
                onNext = {
                    updateData(it)
                }
            )
            .untilDestroy()
    }



    /**
     * Rebuilds all three derived UI states from one snapshot; it runs after
     * observeOn(AppSchedulers.ui) because it writes MutableState values.
     */
    private fun updateData(data: OptionPendingOrderSettingsData) {
        // balance type 1 selects the real balance, 4 the practice balance
        val balanceData = when (data.selectedBalanceType) {
            1 ->
                data.realBalanceData
            // Any other balance type returns early and leaves the previous input fields, buttons
            // and keypad as they were.
            4 ->
                data.practiceBalanceData
            else ->
                return
        }

        // Text that is empty or not a number, such as "" or "1,5", counts as zero; "12.50" parses
        // to 12.50.
        val investmentBigDecimal: BigDecimal = data.investment.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val minProfitBigDecimal: BigDecimal = data.minProfit.toBigDecimalOrNull() ?: BigDecimal.ZERO

        // Limits are looked up again for every snapshot using the selected balance's currency, so
        // switching between real and practice can change them.
        val dealLimit = dealLimits.getLimits(state.asset.instrumentType, balanceData.currency)
        // The balance is enough when it is at least the investment: with balance 10 and investment
        // 12.50 this is false, and with equal values it is true. A missing amount counts as zero.
        val isBalanceValid = (balanceData.balance.amount() ?: BigDecimal.ZERO) >= investmentBigDecimal

        inputFields.value = inputFieldsUseCase.getInputFields(
            state = state,
            balanceData = balanceData,
            isBalanceValid = isBalanceValid,
            investment = investmentBigDecimal,
            limits = dealLimit,
            minProfit = minProfitBigDecimal,
            selectedInput = data.selectedInputType
        )

        // The buttons use the parsed investment, the full limits and the loading flag, but not the
        // minimum profit.
        buttonsState.value = buttonsUseCase.getButtons(
            state = state,
            investment = investmentBigDecimal,
            limits = dealLimit,
            isBalanceValid = isBalanceValid,
            isConfirmBtnLoading = data.isConfirmBtnLoading
        )

        // The keypad receives the raw investment and minimum-profit strings rather than the parsed
        // values, and only the minimum deal amount from the limits.
        keypadState.value = selectedInputUseCase.getKeypadState(
            selectedInput = data.selectedInputType,
            balanceData = balanceData,
            realBalanceData = data.realBalanceData,
            practiceBalanceData = data.practiceBalanceData,
            investment = data.investment,
            limits = dealLimit.amount.min,
            minProfit = data.minProfit
        )
    }

    companion object {
        /**
         * Log tag used by the stream's error handler.
         */
        val TAG: String = ClassNames.tagOf(OptionPendingOrderSettingsViewModel::class)

        /**
         * Holds one combined snapshot of every input updateData needs; investment and minProfit
         * stay as entered strings so parsing happens in one place.
         */
        data class OptionPendingOrderSettingsData(
            val realBalanceData: BalanceData,
            val practiceBalanceData: BalanceData,
            val selectedBalanceType: Int,
            val investment: String,
            val minProfit: String,
            val selectedInputType: OptionPendingOrderSettingsSelectedInputType,
            val isConfirmBtnLoading: Boolean
        )
    }
}
