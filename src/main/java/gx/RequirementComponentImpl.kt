package gx

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.kyc.requirement_bottomsheet.RequirementComponent
import le.CoreDependencies
import javax.inject.Provider

/** The requirement sheet's component as dagger would generate it: the view model's provider, over the core's analytics and KYC repository. */
internal class RequirementComponentImpl : RequirementComponent {

    lateinit var viewModelProvider: Provider<RequirementViewModel>

    class DomainDepsProvider(private val deps: CoreDependencies) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = deps.analytics()
    }

    class ModuleDepsProvider(private val deps: CoreDependencies) : Provider<KycRepositoryApi> {
        override fun get(): KycRepositoryApi = deps.kycRepository()
    }
}
