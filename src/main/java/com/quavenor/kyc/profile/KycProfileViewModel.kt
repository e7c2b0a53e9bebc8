/*
 * Holds state for one KYC customer step of the profile. Creating it marks that step as current in
 * the base class's selection view model, passing false. Its fragment actions are the profile
 * selection view model's own LiveData, so both post to one stream.
 */
package com.quavenor.kyc.profile

import androidx.lifecycle.MutableLiveData
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.kyc.KycRequests
import unnamed.ClassNames
import zv.BaseKycViewModel

class KycProfileViewModel(
    val profileSelectionViewModel: KycProfileSelectionViewModel,
    kycSelectionViewModel: KycSelectionViewModel,
    val step: KycCustomerStep,
    val authManager: AuthManager,
    val kycRequests: KycRequests
) : BaseKycViewModel(kycSelectionViewModel) {

    companion object {
        @JvmField
        val TAG: String = ClassNames.nameOf(KycProfileViewModel::class)
    }

    val isLoading = MutableLiveData(false)
    val fragmentActions = profileSelectionViewModel.fragmentActions

    init {
        selectionViewModel.setCurrentStep(step, false)
    }
}
