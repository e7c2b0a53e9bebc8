/*
 * Builds a ConfirmationViewModel on each call, joining the flow's wizard with the request state,
 * analytics and deletion-status use case.
 */
package deletionrequest

import androidx.lifecycle.MutableLiveData
import com.quavenor.core.analytics.IQAnalytics
import deletionui.AccountDeletionViewModel
import deletionusecase.DeletionStatusUseCase
import javax.inject.Provider
import unnamed.ConfirmationViewModel

/** Makes the confirmation screen's [ConfirmationViewModel] for the flow's wizard. */
class RequestScreenFactory(
    private val requestState: Provider<MutableLiveData<Boolean>>,
    private val analytics: Provider<IQAnalytics>,
    private val statusUseCase: Provider<DeletionStatusUseCase>,
) {
    /**
     * Each provider is read once per call, so the model gets whatever its bindings give at that
     * moment.
     */
    fun create(wizard: AccountDeletionViewModel): ConfirmationViewModel =
        ConfirmationViewModel(wizard, requestState.get(), analytics.get(), statusUseCase.get())
}
