package deletiondi

import deletionrequest.RequestScreenFactory
import deletionui.AccountDeletionViewModel
import unnamed.ConfirmationViewModel

/** Creates the confirmation's view model for [wizard] through [factory]. */
class RequestScreenAssistedFactory(private val factory: RequestScreenFactory) {
    fun create(wizard: AccountDeletionViewModel): ConfirmationViewModel = factory.create(wizard)
}
