package formatting

import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxBalanceV2
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.core.util.NumberFormatUtils
import java.math.BigDecimal

/** The withdrawal screens' amounts: the balance, the limits and the withdraw button's text. */
class WithdrawalFormatter {

    /** The balance in its currency's mask ("$%s"), else with the currency's code. */
    fun formatBalance(balance: PayoutCashboxBalanceV2): String {
        val amount = NumberFormatUtils.format(balance.amount, 2, true)
        return if (balance.currencyMask.contains("%s")) balance.currencyMask.format(amount) else "$amount ${balance.currency}"
    }

    fun formatLimit(value: Double): String = NumberFormatUtils.format(value, 2, true)

    /** "Withdraw" while no amount is entered, else "Withdraw <amount>" with the amount to [scale] decimals. */
    @Suppress("UNUSED_PARAMETER")
    fun withdrawButtonText(amount: BigDecimal?, commission: BigDecimal, currency: String, scale: Int): ButtonText =
        if (amount == null) ButtonText.fromResource(R.string.btn_withdraw)
        else ButtonText.fromResource(R.string.btn_withdraw_n1, CurrencyFormatter.formatMoney(amount.toDouble(), scale, currency))

    /** The one-click withdraw button before anything is typed: "Withdraw". */
    val emptyAmount: ButtonText get() = ButtonText.fromResource(R.string.btn_withdraw)

    /** The one-click withdraw button: "Withdraw <the amount the user gets>" (the amount less its commission). */
    fun formatAmount(amount: BigDecimal?, commission: BigDecimal, currency: String, maxDecimals: Int): ButtonText =
        if (amount == null) emptyAmount
        else ButtonText.fromResource(R.string.btn_withdraw_n1, CurrencyFormatter.formatMoney(amount.subtract(commission).toDouble(), maxDecimals, currency))
}
