/*
 * Supplies the code entry's view model through a saved-state factory. The view model gets a
 * SavedStateHandle tied to the owner's registry, along with the fixed phone and previous
 * verification.
 */
package com.quavenor.phoneconfirmation.confirm

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.quavenor.core.manager.model.VerificationSuccess

/** The code entry's view model factory: the view model gets the screen's saved state. */
class MediatorApplyTpslUseCase(
    owner: SavedStateRegistryOwner,
    private val creator: PhoneConfirmViewModelCreator,
    private val previousStatus: VerificationSuccess?,
    private val phone: String,
) : AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * The cast is unchecked: whatever modelClass is asked for, the creator's view model comes
     * back.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        creator.create(phone, handle, previousStatus) as T
}
