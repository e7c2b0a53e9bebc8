package w10

import androidx.lifecycle.LiveData
import com.quavenor.portfolio.CurrencyConversion

/** The position's currency-conversion amount, formatted, with its sign. */
interface CurrencyConversionUseCase {
    fun observeCurrencyConversion(): LiveData<CurrencyConversion>
}
