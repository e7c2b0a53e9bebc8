package islamicusecases

import com.quavenor.islamic.data.IslamicAccountStatus
import fv.IslamicRepository
import io.reactivex.Flowable
import javax.inject.Provider
import usecase.GetIslamicAccountStateUseCase
import usecase.IslamicAccountState

/**
 * The Islamic account's state for the trade room, while the "islamic-account" feature is on (nothing
 * while it is off): each account answer or change, the account counting as Islamic once it is enabled.
 */
class GetIslamicAccountStateUseCaseImpl(
    private val repository: Provider<IslamicRepository>
) : GetIslamicAccountStateUseCase {

    override fun execute(): Flowable<IslamicAccountState> =
        repository.get().isEnabled().distinctUntilChanged().switchMap { enabled ->
            if (!enabled) Flowable.empty()
            else repository.get().accountStream().map { account ->
                IslamicAccountState(account.status == IslamicAccountStatus.ENABLED, account.status, account.hidden)
            }
        }
}
