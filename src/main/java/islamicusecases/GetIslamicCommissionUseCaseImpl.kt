package islamicusecases

import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.util.CurrencyFormatter
import fv.IslamicRepository
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import javax.inject.Provider

/**
 * The account's commission formatted in the selected balance's currency, again on each change of
 * either. An account without a commission (absent or negative) is an error.
 */
class GetIslamicCommissionUseCaseImpl(
    private val repository: Provider<IslamicRepository>,
    private val balanceMediator: Provider<BalanceMediator>
) : usecase.GetIslamicCommissionUseCase {

    override fun execute(): Flowable<String> =
        Flowable.combineLatest(
            repository.get().accountStream(),
            balanceMediator.get().observeSelectedBalance(),
            BiFunction { account, balance ->
                val commission = account.commission?.takeIf { it >= 0 }
                    ?: throw IllegalStateException("no islamic commission")
                CurrencyFormatter.formatAmount(commission.toDouble(), balance.currency)
            }
        ).distinctUntilChanged()
}
