package w10

import androidx.lifecycle.LiveData

/** The asset's (position's) currency and the account's currency. */
interface CurrencyUseCase {
    fun observeBalanceCurrency(): LiveData<String>
    fun observePositionCurrency(): LiveData<String>
}
