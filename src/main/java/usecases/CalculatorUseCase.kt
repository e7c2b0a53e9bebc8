package usecases

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.model.InstrumentType

/** The default deal amount a balance gives an instrument type (0.0: none). */
interface CalculatorUseCase {
    fun getBalanceDealAmount(instrumentType: InstrumentType, selectedBalance: BalanceData): Double
}
