/*
 * Supplies an empty phone string when the account phone stream fails.
 */
package com.quavenor.security.twofactor

object PhoneValueFallback : (Throwable) -> String {
    override fun invoke(throwable: Throwable) = ""
}
