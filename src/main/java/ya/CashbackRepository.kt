package ya

import io.reactivex.Flowable
import qb.CashbackWelcomeState

/** The cashback offer as the welcome popup reads it. */
interface CashbackRepository {
    /** Whether the user has a cashback offer at all. */
    fun isCashbackAvailable(): Boolean

    /** The offer's welcome state, now and after each change. */
    fun observeState(): Flowable<CashbackWelcomeState>
}
