/*
 * Trial registration view model that adds a lateinit AuthDone state, which must be assigned before
 * being read, and a class tag.
 */
package com.quavenor.welcome.register.trial

import com.quavenor.welcome.register.BaseRegistrationViewModel
import utils.nameTag
import com.quavenor.welcome.AuthDone

class TrialRegistrationViewModel : BaseRegistrationViewModel() {

    lateinit var registrationState: AuthDone

    companion object {
        val TAG = TrialRegistrationViewModel::class.nameTag()
    }
}
