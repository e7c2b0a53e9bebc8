package com.quavenor.portfolio

import com.quavenor.core.data.model.Sign
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.portfolio.position.Position
import java.math.BigDecimal

/**
 * Turns a currency-conversion amount into the text the details screens show: money in the
 * account currency with its sign.
 */
class CurrencyConversionMapper {

    /** An amount the server reports for an open position. */
    fun map(value: Double, balance: BalanceData): CurrencyConversion =
        CurrencyConversion(CurrencyFormatter.formatMoney(value, balance.currency.minorUnits, balance.currency.code), Sign.of(value))

    /**
     * A closed position: its invested margin (open price × quantity / leverage) valued at the
     * close rate less its value at the open rate.
     */
    fun map(position: Position, balance: BalanceData): CurrencyConversion {
        val open = position.openExchangeRate
        val close = position.closeExchangeRate
        val amount = if (open == null || close == null || position.multiplier == 0.0) {
            0.0
        } else {
            val margin = BigDecimal.valueOf(position.openPrice * position.count / position.multiplier)
            margin.multiply(close.subtract(open)).toDouble()
        }
        return map(amount, balance)
    }
}
