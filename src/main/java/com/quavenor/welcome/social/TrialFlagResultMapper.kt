/*
 * Ignores the account and returns the AuthResult given at construction, unchanged.
 */
package com.quavenor.welcome.social

import authresult.AuthResult
import com.quavenor.core.Account

internal class TrialFlagResultMapper(
    private val authResult: AuthResult
) : (Account) -> AuthResult {

    override fun invoke(it: Account): AuthResult {
        return authResult
    }
}
