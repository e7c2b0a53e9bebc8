/*
 * Chooses how the KYC requirement sheet reaches deposit, based on which flow opened the KYC
 * screens.
 */
package com.quavenor.kyc.requirement_bottomsheet

import com.quavenor.core.ext.findParent
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.KycCaller
import com.quavenor.kyc.navigator.KycNavigatorFragment

internal class RequirementRouterImpl(private val params: RequirementParams) : RequirementRouter {
    /**
     * Returns a deferred action: DEPOSIT callers open deposit from the given fragment, and every
     * other caller hands off to an enclosing KycNavigatorFragment.
     */
    override fun openDeposit(): (IQFragment) -> Unit {
        return { iqFragment ->
            when (params.caller) {
                KycCaller.DEPOSIT -> KycNavigatorFragment.openDepositFrom(iqFragment)
                else -> iqFragment.findParent(KycNavigatorFragment::class.java, true).showDeposit()
            }
        }
    }
}
