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
}
