package repository

import com.quavenor.core.microservices.transaction.Transaction
import io.reactivex.Flowable

/** The operation-history filter selections; [reset] drops them when the filter list closes. */
interface FilterRepository {
    /** The operation kinds picked, now and after each change; none picked lists every kind. */
    val types: Flowable<Set<Transaction.Type>>

    /** Picks [type], or drops it when it was picked. */
    fun toggle(type: Transaction.Type)

    fun reset()
}
