package com.quavenor.welcome.register.trial

import com.quavenor.welcome.register.BaseRegistrationViewModel
import utils.nameTag

/**
 * registrationState is lateinit, so reading it before it is assigned throws.
 */
class TrialRegistrationViewModel : BaseRegistrationViewModel() {

    lateinit var registrationState: BenefitItem

    companion object {
        val TAG = TrialRegistrationViewModel::class.nameTag()
    }
}
