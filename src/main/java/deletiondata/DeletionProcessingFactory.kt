package deletiondata

import com.quavenor.core.Account
import com.quavenor.core.util.Optional
import com.quavenor.profile.account.delete.data.DeleteAccountRequestsImpl
import com.quavenor.profile.account.delete.data.DeletionProcessingRepository
import com.quavenor.profile.account.delete.data.DeletionProcessingRepository.Companion.DeletionStatus
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Provider

/**
 * Makes the deletion graph's [DeletionProcessingRepository]: the signed-in account's waiting
 * deletion request (its date and whether money is left on the real balance), read again on each
 * account change and each forget-user status event, and kept in the store.
 */
class DeletionProcessingFactory(
    private val accounts: Provider<Flowable<Account>>,
    private val store: Provider<DeletionProcessingStore>,
    private val mapper: Provider<(Account) -> Single<Optional<Pair<String, Boolean>>>>,
    private val requests: Provider<DeleteAccountRequestsImpl>,
) : Provider<DeletionProcessingRepository> {

    override fun get(): DeletionProcessingRepository = Repository(accounts.get(), store.get(), mapper.get(), requests.get())

    private class Repository(
        private val accounts: Flowable<Account>,
        private val store: DeletionProcessingStore,
        private val mapper: (Account) -> Single<Optional<Pair<String, Boolean>>>,
        private val requests: DeleteAccountRequestsImpl,
    ) : DeletionProcessingRepository {
        override fun observeDeletionStatus(): Flowable<DeletionStatus> =
            Flowable.merge(accounts, requests.forgetAccountStatusUpdates().switchMap { accounts.take(1) })
                .switchMapSingle(mapper)
                .filter { it.isPresent() }
                .map { DeletionStatus(it.get().first, it.get().second) }
                .doOnNext { store.put(it) }
    }
}
