package uw

import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.kyc.profile.KycProfileSelectionViewModel
import com.quavenor.kyc.profile.KycProfileViewModel
import com.quavenor.kyc.selection.KycSelectionViewModel
import javax.inject.Provider

/** Makes [KycProfileViewModel] from the step's own arguments and the injected auth manager and requests. */
class KycProfileViewModelFactory(
    private val authManager: Provider<com.quavenor.core.manager.AuthManager>,
    private val kycRequests: Provider<com.quavenor.core.microservices.kyc.KycRequests>
) {
    fun get(profileSelection: KycProfileSelectionViewModel, selection: KycSelectionViewModel, step: KycCustomerStep): KycProfileViewModel =
        KycProfileViewModel(profileSelection, selection, step, authManager.get(), kycRequests.get())
}

/** The assisted factory the profile step's screen asks for its view model. */
class KycProfileViewModelAssistedFactory(private val factory: KycProfileViewModelFactory) {
    fun create(profileSelection: KycProfileSelectionViewModel, selection: KycSelectionViewModel, step: KycCustomerStep): KycProfileViewModel =
        factory.get(profileSelection, selection, step)
}
