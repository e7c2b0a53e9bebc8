/*
 * Turns an account into the data for a pending-deletion notice. If the forget-user request is
 * WAITING, it yields the request's creation day paired with whether the real balance is positive.
 * Otherwise it yields an empty Optional.
 */
package com.quavenor.dialogs.accountdeletion

import com.quavenor.core.Account
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.busapi.response.ForgetUserStatus
import com.quavenor.core.util.OvernightDayUtils
import com.quavenor.core.util.Optional
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import kotlin.Pair
import ne.doubleOrZero
import ne.longOrZero

internal object DeletionProcessingStateMapper : (Account) -> Single<Optional<Pair<String, Boolean>>> {

    override fun invoke(account: Account): Single<Optional<Pair<String, Boolean>>> {
        // Reads the real balance once; firstOrError fails the Single if the stream completes
        // without emitting.
        return BalanceMediator.observeBalanceByType(REAL_BALANCE)
            .firstOrError()
            .map { realBalance ->
                if (account.forgetUserData?.status == ForgetUserStatus.WAITING) {
                    val amount = realBalance.balance.amount?.toDouble().doubleOrZero()
                    // The created value is in seconds, so it is converted to milliseconds first; a
                    // missing value becomes 0 and formats the epoch instant.
                    val date = OvernightDayUtils.dateFormat.format(
                        TimeUnit.SECONDS.toMillis(
                            account.forgetUserData?.created.longOrZero()
                        )
                    )
                    // Example: an amount of 12.5 gives true, while a null or zero amount gives
                    // false.
                    Optional(date to (amount > 0.0))
                } else {
                    Optional.EMPTY as Optional<Pair<String, Boolean>>
                }
            }
    }

    /** The real (not practice) balance's type. */
    private const val REAL_BALANCE = 1
}
