package mappers

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PayMethod
import java.math.BigDecimal

/** Texts of a cashbox item for its row: a pay method's limits in [CurrencyBilling]'s currency. */
class CashboxMapper {

    /** "min – max CUR" from the method's limit for [currency]; null when it has none. */
    fun limits(item: CashboxItem, currency: CurrencyBilling): String? {
        val limit = (item as? PayMethod)?.limits?.get(currency.name) ?: return null
        return plain(limit.min) + " – " + plain(limit.max) + " " + currency.name
    }

    private fun plain(value: Double) = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()
}
