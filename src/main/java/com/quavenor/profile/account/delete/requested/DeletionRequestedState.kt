package com.quavenor.profile.account.delete.requested

import com.quavenor.R
import com.quavenor.core.Account
import com.quavenor.core.ButtonText
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.util.OvernightDayUtils
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import ne.doubleOrZero
import ne.longOrZero

/** Whether money is left to withdraw: a real balance of the account has a positive amount. */
internal object DeletionInfoBalanceMapper : (List<BalanceData>) -> Boolean {
    override fun invoke(balances: List<BalanceData>): Boolean = balances.any { data ->
        data.balance.type == REAL_BALANCE && data.balance.amount?.toDouble().doubleOrZero() > 0.0
    }

    private const val REAL_BALANCE = 1
}

/** Pairs the date of the account's deletion request (seconds in the account) with the withdrawal flag. */
internal class SimpleDialogOptions : BiFunction<Account, Boolean, Pair<String, Boolean>> {
    override fun apply(account: Account, withdrawEnabled: Boolean): Pair<String, Boolean> =
        OvernightDayUtils.dateFormat.format(
            TimeUnit.SECONDS.toMillis(account.forgetUserData?.created.longOrZero())
        ) to withdrawEnabled
}

/** The first line: the request of [date] is in progress. */
internal class SimpleDialogContent(date: String) :
    ButtonText.Resource(R.string.your_request_dated_n_is_in_progress_n1, date)

/** The second line: the account goes once the 14 days are over. */
internal class PopupFactoryProvider : ButtonText.Resource(R.string.upon_the_expiration_of_14_days)
