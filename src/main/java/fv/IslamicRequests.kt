/*
 * Declares the Islamic account's bus calls: one-shot reads and activation as Singles, a Flowable
 * of account changes, and a Completable for updating hidden items.
 */
package fv

import com.quavenor.islamic.data.IslamicAccountHidden
import com.quavenor.islamic.data.IslamicAccountResponse
import com.quavenor.islamic.data.IslamicActivationResult
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/** The Islamic (swap-free) account's bus commands and events, v1 ([com.quavenor.islamic.data.IslamicRequestsImpl]). */
interface IslamicRequests {
    fun getAccount(): Single<IslamicAccountResponse>

    fun activate(): Single<IslamicActivationResult>

    /**
     * Emits the account again on each account-changed event.
     */
    fun accountChanges(): Flowable<IslamicAccountResponse>

    fun updateHidden(hidden: ArrayList<IslamicAccountHidden>): Completable
}
