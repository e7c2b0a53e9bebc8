package com.quavenor.deposit.dark.cashout.domain

import authrequests.AuthRequests
import authrequests.HttpAuthRequests
import com.quavenor.core.CoreServices
import le.CoreDependencies
import javax.inject.Provider

/**
 * The auth service's calls over the core's dependency set. [which] stands where the generated code
 * passed the number of its switching provider; 1 is the auth requests.
 */
class CashoutDomain(private val core: Provider<CoreDependencies>, private val which: Int) : Provider<AuthRequests> {
    override fun get(): AuthRequests = when (which) {
        1 -> HttpAuthRequests({ CoreServices.config() }, CoreServices.getGson())
        else -> error("no provider $which")
    }
}
