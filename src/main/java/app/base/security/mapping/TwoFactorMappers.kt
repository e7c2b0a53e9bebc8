package app.base.security.mapping

import app.base.core.ProfileFlags
import com.quavenor.core.Account
import io.reactivex.functions.Function

/** Whether two-step sign-in is on for the account (the profile's flag). */
object TwoFactorEnabledMapper : Function<Account, Boolean> {
    override fun apply(account: Account): Boolean = ProfileFlags.isTwoFactorEnabled()
}

/** The account's phone, empty when it has none. */
object PhoneValueMapper : Function<Account, String> {
    override fun apply(account: Account): String = account.phoneNumber.orEmpty()
}
