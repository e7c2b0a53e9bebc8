package bonus

import com.quavenor.deposit.DepositParams
import io.reactivex.Single
import java.math.BigDecimal
import java.math.RoundingMode

/** The bonus a deposit brings: its amount times the chosen bonus's percent (zero without a bonus). */
class DepositBonusApplyUseCase {

    fun calculate(depositParams: DepositParams): Single<BigDecimal> = Single.fromCallable {
        val percent = depositParams.bonusPercent ?: return@fromCallable BigDecimal.ZERO
        depositParams.amount.multiply(percent)
            .divide(BigDecimal(100), depositParams.currency.minorUnits, RoundingMode.DOWN)
    }
}
