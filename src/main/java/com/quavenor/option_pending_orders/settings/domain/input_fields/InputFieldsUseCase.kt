/*
 * Builds the two fields of the pending-order settings screen, balance first and investment second,
 * both formatted in the balance's currency. The field being edited is marked selected. Only the
 * investment can be flagged as an error; the balance field never is.
 */
package com.quavenor.option_pending_orders.settings.domain.input_fields

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.option_pending_orders.settings.data.OptionPendingOrderSettingsSelectedInputType
import com.quavenor.popups_api.OptionPendingOrderSettingsPopup.Companion.OptionPendingOrderSettingsState
import deallimits.DealLimit
import java.math.BigDecimal
import model.InputField

/** The editable fields of the pending-order settings screen. */
interface InputFieldsUseCase {
    fun getInputFields(
        state: OptionPendingOrderSettingsState,
        balanceData: BalanceData,
        isBalanceValid: Boolean,
        investment: BigDecimal,
        limits: DealLimit,
        minProfit: BigDecimal,
        selectedInput: OptionPendingOrderSettingsSelectedInputType
    ): List<InputField>
}

/**
 * The balance (its amount in its currency) and the investment; the investment is wrong when it is
 * over the balance or under the least deal.
 */
class InputFieldsUseCaseImpl : InputFieldsUseCase {
    /**
     * The investment is an error when the caller reports the balance as not enough (isBalanceValid
     * false) or when it is below limits.amount.min. E.g. with a minimum of 1, an investment of 0.5
     * is flagged even if the balance covers it.
     */
    override fun getInputFields(
        state: OptionPendingOrderSettingsState,
        balanceData: BalanceData,
        isBalanceValid: Boolean,
        investment: BigDecimal,
        limits: DealLimit,
        minProfit: BigDecimal,
        selectedInput: OptionPendingOrderSettingsSelectedInputType
    ): List<InputField> {
        val currency = balanceData.currency
        // Both texts use the same currency's minorUnits as decimal places and its code, so balance
        // and investment read in one currency. The investment is turned into a Double before
        // formatting.
        val balance = CurrencyFormatter.formatMoney(balanceData.balance.amount, currency.minorUnits, currency.code)
        val amount = CurrencyFormatter.formatMoney(investment.toDouble(), currency.minorUnits, currency.code)
        return listOf(
            InputField(
                type = OptionPendingOrderSettingsSelectedInputType.BALANCE_TYPE,
                text = balance,
                isSelected = selectedInput == OptionPendingOrderSettingsSelectedInputType.BALANCE_TYPE,
                isError = false
            ),
            InputField(
                type = OptionPendingOrderSettingsSelectedInputType.INVESTMENT_TYPE,
                text = amount,
                isSelected = selectedInput == OptionPendingOrderSettingsSelectedInputType.INVESTMENT_TYPE,
                isError = !isBalanceValid || investment < limits.amount.min
            )
        )
    }
}
