package deletiondi

import deletionui.AccountDeletionViewModel
import deletionui.DeletionScreenFactory

/** Creates the wizard's view model through [factory]. */
class DeletionScreenAssistedFactory(private val factory: DeletionScreenFactory) {
    fun create(): AccountDeletionViewModel = factory.create()
}
