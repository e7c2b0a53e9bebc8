/*
 * Reports two-factor as disabled when the account stream fails.
 */
package com.quavenor.security.twofactor

object TwoFactorEnabledFallback : (Throwable) -> Boolean {
    override fun invoke(throwable: Throwable) = false
}
