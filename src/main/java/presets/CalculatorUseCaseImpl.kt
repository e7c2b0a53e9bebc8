package presets

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.Deposit
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.deposit.preset.AmountDataBilling
import com.quavenor.deposit.preset.PresetItem
import features.FeaturesProvider

/**
 * The deposit amount presets: the first amount of a flow and the preset chips of a currency.
 */
class CalculatorUseCaseImpl(
    private val featuresProvider: FeaturesProvider,
    private val validator: FromPointsCalculatorUseCase
) {

    /**
     * The amount a flow starts with: the preset it was opened with, else the method's default for
     * the currency, else the currency's first preset, else 0.
     */
    fun initialAmount(currency: CurrencyBilling, payMethod: CashboxItem, presetAmount: Double?): Double =
        presetAmount
            ?: payMethod.defaultAmount?.get(currency.name)
            ?: currency.presets.firstOrNull()
            ?: 0.0

    /** One chip per preset of [currency], in its order; the chip equal to [amount] is selected. */
    fun createPresets(currency: CurrencyBilling, payMethod: CashboxItem, amount: Double): List<PresetItem> {
        val amountData = AmountDataBilling(currency)
        return currency.presets.map { preset ->
            PresetItem(Deposit(preset, currency.name), amountData, preset.compareTo(amount) == 0)
        }
    }
}
