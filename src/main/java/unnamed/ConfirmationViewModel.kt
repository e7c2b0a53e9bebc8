package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.profile.account.delete.confirmation.ConfirmationViewModelOnConfirmDeletion4
import com.quavenor.profile.account.delete.data.DeletionProcessingRepository.Companion.DeletionStatus
import deletion.ConfirmationPresenter
import deletiondi.AccountDeletionProvider
import deletionui.AccountDeletionViewModel
import deletionui.DeletionNavigation
import deletionusecase.DeletionStatusUseCase
import di.AppSchedulers
import viewmodel.BaseViewModel

/**
 * The deletion confirmation: Confirm sends the request and waits for the account to carry it
 * ([progress] is true meanwhile), then the flow closes; Cancel goes back to the questionnaire.
 */
class ConfirmationViewModel(
    private val wizard: AccountDeletionViewModel,
    val progress: MutableLiveData<Boolean>,
    private val analytics: IQAnalytics,
    private val statusUseCase: DeletionStatusUseCase,
) : BaseViewModel(), ConfirmationPresenter {

    /** Commands run by the confirmation screen. */
    val navigation = DeletionNavigation()

    fun onConfirmDeletion() {
        if (progress.value == true) return
        analytics.trackSimpleEvent("delete-account_confirm")
        progress.value = true
        addDisposable(
            wizard.requestDeletion()
                .andThen(statusUseCase.awaitRequested())
                .observeOn(AppSchedulers.main)
                .subscribe(ConfirmationViewModelOnConfirmDeletion4(this)::invoke) {
                    progress.value = false
                    CoreServices.showToast(R.string.something_went_wrong)
                }
        )
    }

    override fun onStatusChanged(status: DeletionStatus) {
        progress.value = false
        wizard.onDeletionRequested(status)
    }

    fun onCancel() {
        analytics.trackSimpleEvent("delete-account_cancel")
        navigation.post { it.close() }
    }
}

/** Makes the confirmation's view model from the deletion graph for the flow's [wizard]. */
class ConfirmationViewModelFactory(
    private val component: AccountDeletionProvider,
    private val wizard: AccountDeletionViewModel,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = component.confirmation(wizard) as T
}
