package depositpresets

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.Deposit
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.deposit.preset.PresetItem
import depositinfo.DepositsInfo

/** Decides which preset deposits a payment method can take. */
interface DepositPresetsDataSource {
    fun isValidPredicate(currency: CurrencyBilling, depositsInfo: DepositsInfo, cashboxItem: CashboxItem): (Deposit) -> Boolean
}

/** Makes the selectable presets of a currency and payment method (null: none for that currency). */
interface DepositPresetsDelegate {
    fun getPresets(
        selectedAmount: Double?,
        selectedCurrency: CurrencyBilling,
        cashboxItem: CashboxItem,
        depositsInfo: DepositsInfo
    ): Sequence<PresetItem>?
}
