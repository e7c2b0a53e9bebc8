/*
 * Supplies the requirement sheet's view model on request, taking each of its four dependencies
 * from its own provider only at the moment the model is asked for.
 */
package com.quavenor.instrument.binary.presentation.navigation

import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.kyc.requirement_bottomsheet.RequirementParams
import com.quavenor.kyc.requirement_bottomsheet.RequirementRouter
import gx.RequirementAnalytics
import gx.RequirementViewModel
import javax.inject.Provider

/** Makes the requirement sheet's view model (as dagger's generated factory; the int is its dispatch index). */
internal class RequirementModule(
    private val router: Provider<RequirementRouter>,
    private val analytics: Provider<RequirementAnalytics>,
    private val repository: Provider<KycRepositoryApi>,
    private val params: Provider<RequirementParams>,
    @Suppress("unused") private val id: Int
) : Provider<RequirementViewModel> {
    /**
     * Each call builds a new view model and passes the params first, then the router, analytics
     * and repository, which is not the order the constructor takes them in.
     */
    override fun get(): RequirementViewModel = RequirementViewModel(params.get(), router.get(), analytics.get(), repository.get())
}
