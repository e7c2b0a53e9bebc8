/*
 * Accepts only accounts whose trial flag is not set.
 */
package com.quavenor.welcome.social

import com.quavenor.core.Account

internal object TrialFlagFilter : (Account) -> Boolean {

    override fun invoke(it: Account): Boolean {
        return !it.isTrialFlagSet()
    }
}
