package com.quavenor.kyc.requirement_bottomsheet

import com.quavenor.core.ui.fragment.IQFragment

/** Where the requirement sheet's button leads. */
internal interface RequirementRouter {
    /** Opens the deposit flow (run on the KYC screen the sheet was shown from). */
    fun openDeposit(): (IQFragment) -> Unit
}
