package gx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirementId
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.requirement_bottomsheet.RequirementParams
import com.quavenor.kyc.requirement_bottomsheet.RequirementRouter
import livedata.LiveEvent
import viewmodel.BaseViewModel
import javax.inject.Provider

/**
 * The requirement sheet's model: the requirement it is about (at first the one it opened with; then
 * the first the user's verification data still lists with an id the app knows), its analytics and
 * its navigation.
 */
internal class RequirementViewModel(
    params: RequirementParams,
    router: RequirementRouter,
    val analytics: RequirementAnalytics,
    repository: KycRepositoryApi
) : BaseViewModel(0) {

    val navigation = RequirementNavigation(router)

    @Volatile
    private var currentId: KycRequirementId = idOf(params.initialRequirement.requirementId)!!

    fun currentRequirementId(): KycRequirementId = currentId

    init {
        addDisposable(repository.observeVerificationRequirements().subscribe({ requirements ->
            requirements.firstNotNullOfOrNull { idOf(it.requirementId) }?.let { currentId = it }
        }, {}))
    }

    private fun idOf(serverValue: String) = KycRequirementId.values().firstOrNull { it.serverValue == serverValue }
}

/** The sheet's way out: [navigations] builds a navigation, [commands] runs it on the screen. */
internal class RequirementNavigation(router: RequirementRouter) {
    val commands = LiveEvent<(IQFragment) -> Unit>()
    val navigations = RequirementNavigations(router)
}

internal class RequirementNavigations(private val router: RequirementRouter) {
    fun toDeposit(): (IQFragment) -> Unit = router.openDeposit()
}

/** What the sheet's view-model factory needs: the component's view-model provider. */
internal class RequirementDeps(val viewModelProvider: Provider<RequirementViewModel>)

internal class RequirementViewModelFactory(private val deps: RequirementDeps) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = deps.viewModelProvider.get() as T
}
