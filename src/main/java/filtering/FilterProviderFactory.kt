/*
 * Keeps the operation history's chosen transaction types. Each get makes a fresh repository whose
 * stream starts with an empty set and replays the latest set to each new subscriber.
 */
package filtering

import com.quavenor.core.microservices.transaction.Transaction
import le.CoreDependencies
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Provider
import repository.FilterRepository

/** Makes the operation history's filter repository. */
class FilterProviderFactory(
    @Suppress("UNUSED_PARAMETER") dependencies: Provider<CoreDependencies>
) : Provider<FilterRepository> {
    override fun get(): FilterRepository = FilterRepositoryImpl()
}

/** The operation history's filter selections, kept while the history's graph lives. */
class FilterRepositoryImpl : FilterRepository {
    private val picked = BehaviorProcessor.createDefault(emptySet<Transaction.Type>())

    override val types: Flowable<Set<Transaction.Type>> get() = picked

    @Synchronized
    override fun toggle(type: Transaction.Type) {
        // The value is never null, since the processor starts with an empty set. The lock keeps
        // concurrent toggles from losing one; for example, toggling A on {A, B} gives {B}.
        val now = picked.value!!
        picked.onNext(if (type in now) now - type else now + type)
    }

    override fun reset() = picked.onNext(emptySet())
}
