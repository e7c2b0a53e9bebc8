package usecase

import com.quavenor.islamic.data.IslamicAccountHidden
import fv.IslamicRepository
import io.reactivex.Completable

/** Marks an Islamic popup or hint as seen: adds [IslamicAccountHidden] to the account's hidden flags. */
class SetIslamicShownUseCase(private val repository: IslamicRepository) {

    /** Sends the account's hidden list with [hidden] added; nothing is sent when it is already there. */
    fun execute(hidden: IslamicAccountHidden): Completable =
        repository.accountStream()
            .firstOrError()
            .flatMapCompletable { account ->
                if (hidden in account.hidden) Completable.complete()
                else repository.updateHidden(ArrayList(account.hidden + hidden))
            }
}
