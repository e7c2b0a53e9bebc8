package com.quavenor.welcome.social

import com.quavenor.core.Account
import com.quavenor.core.CoreServices
import com.quavenor.core.manager.AuthManager
import io.reactivex.Flowable

/** The signed-in accounts, as they change. */
internal object AccountManager {
    fun accounts(): Flowable<Account> = AuthManager.getAccount()
}

internal fun CoreServices.accountManager(): AccountManager = AccountManager

/** The account is still a trial one. */
internal fun Account.isTrialFlagSet(): Boolean = isTrial
