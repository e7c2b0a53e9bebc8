package com.quavenor.core.manager

import com.quavenor.core.Account
import io.reactivex.functions.Predicate

/** Passes signed-in accounts: streams that follow the account only load data for a real one. */
class SignedInPredicate : Predicate<Account> {
    override fun test(account: Account): Boolean = account != Account.EMPTY
}
