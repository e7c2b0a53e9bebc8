/*
 * Hands the confirmation a DeletionStatusUseCase over the signed-in account stream and the request
 * mapper.
 */
package deletionusecase

import com.quavenor.core.Account
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Provider

/** Makes the confirmation's [DeletionStatusUseCase]. */
class UseCaseFactory(
    private val accounts: Provider<Flowable<Account>>,
    private val mapper: Provider<(Account) -> Single<Optional<Pair<String, Boolean>>>>,
) : Provider<DeletionStatusUseCase> {
    /**
     * Each get makes a new use case, reading both providers at that time.
     */
    override fun get(): DeletionStatusUseCase = DeletionStatusUseCase(accounts.get(), mapper.get())
}
