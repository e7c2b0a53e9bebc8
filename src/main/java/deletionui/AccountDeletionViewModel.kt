package deletionui

import com.quavenor.core.util.Localization
import com.quavenor.profile.account.delete.AccountDeletionRouter
import com.quavenor.profile.account.delete.confirmation.ConfirmationFragment
import com.quavenor.profile.account.delete.data.DeleteAccountRequestsImpl
import com.quavenor.profile.account.delete.data.DeletionProcessingRepository.Companion.DeletionStatus
import deletion.DeletionStepUseCase
import deletiondata.DeletionProcessingStore
import features.FeaturesProvider
import io.reactivex.Completable
import questionary.QuestionaryListener
import unnamed.NavigatorFragment
import viewmodel.BaseViewModel

/**
 * The account-deletion wizard, shared by the host and its screens: the questionnaire's comment,
 * the step shown, the move to the confirmation, the request and closing the flow.
 */
class AccountDeletionViewModel(
    private val store: DeletionProcessingStore,
    private val requests: DeleteAccountRequestsImpl,
    val featuresProvider: FeaturesProvider,
    val localization: Localization,
) : BaseViewModel(), QuestionaryListener, DeletionStepUseCase {

    /** Commands run by the host ([com.quavenor.profile.account.delete.AccountDeletionFragment]). */
    val navigation = DeletionNavigation()

    val progressDelegate = DeletionProgressDelegate(STEPS)

    /** What the user wrote in the questionnaire. */
    var comment: String = ""
        private set

    override fun onCommentChanged(comment: String) {
        this.comment = comment
    }

    /** The questionnaire is done: the confirmation opens. */
    override fun next() = navigation.post { host ->
        (host as NavigatorFragment).navigator().push(ConfirmationFragment.navEntry())
    }

    /** Sends the deletion request (forget-user). */
    fun requestDeletion(): Completable = requests.forgetAccount()

    /** The server took the request: it is kept and the deletion-requested screen takes the flow's place. */
    fun onDeletionRequested(status: DeletionStatus) {
        store.put(status)
        navigation.post(AccountDeletionRouter(status).openDeletionRequested())
    }

    fun close() = navigation.post { host -> host.close() }

    companion object {
        /** The questionnaire and the confirmation. */
        const val STEPS = 2
    }
}
