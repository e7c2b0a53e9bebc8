package deletionusecase

import com.quavenor.core.Account
import com.quavenor.core.util.Optional
import com.quavenor.profile.account.delete.data.DeletionProcessingRepository.Companion.DeletionStatus
import io.reactivex.Flowable
import io.reactivex.Single

/** Waits for the signed-in account to carry a waiting deletion request and gives its status. */
class DeletionStatusUseCase(
    private val accounts: Flowable<Account>,
    private val mapper: (Account) -> Single<Optional<Pair<String, Boolean>>>,
) {
    fun awaitRequested(): Single<DeletionStatus> =
        accounts.concatMapSingle(mapper)
            .filter { it.isPresent() }
            .map { DeletionStatus(it.get().first, it.get().second) }
            .firstOrError()
}
