package fv

import com.quavenor.islamic.data.IslamicAccountHidden
import com.quavenor.islamic.data.IslamicAccountResponse
import com.quavenor.islamic.data.IslamicActivationResult
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/** The Islamic account, v1 ([com.quavenor.islamic.data.IslamicRepositoryImpl]). */
interface IslamicRepository {
    /** The account: the get-account answer, then each account-changed event. */
    fun accountStream(): Flowable<IslamicAccountResponse>

    fun activate(): Single<IslamicActivationResult>

    fun updateHidden(hidden: ArrayList<IslamicAccountHidden>): Completable

    fun termsLink(): String

    fun isEnabled(): Flowable<Boolean>

    /** The account's commission, again on each change of the account (accounts without one are skipped). */
    fun observeStatus(): Flowable<IslamicStatus> =
        accountStream().filter { (it.commission ?: -1) >= 0 }.map { IslamicStatus(it.commission!!.toDouble()) }
}

/** The Islamic account as the activation result shows it: its commission. */
data class IslamicStatus(val commission: Double)
