package kycstep

import com.quavenor.kyc.selection.KycSelectionViewModel
import viewmodel.BaseViewModel

/**
 * Base of the view model of a KYC step's screen shown over the flow ([selection]): while the screen
 * is shown the flow's step list hides, and it shows again once the screen is gone.
 */
open class KycStepViewModel(val selection: KycSelectionViewModel) : BaseViewModel(0) {

    fun onScreenShown() = selection.dialogLive.postValue(false)

    fun onScreenHidden() = selection.dialogLive.postValue(true)
}
