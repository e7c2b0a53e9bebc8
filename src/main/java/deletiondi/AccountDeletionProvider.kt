package deletiondi

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.profile.account.delete.data.DeletionProcessingRepository
import deletionui.AccountDeletionViewModel
import ne.BackPressedHelper
import host.HostFragment
import unnamed.ConfirmationViewModel

/** What the deletion graph gives its screens. */
interface AccountDeletionProvider {

    /** The wizard's view model, kept by the flow's host, so the host and its screens share it. */
    fun get(fragment: Fragment): AccountDeletionViewModel

    /** The confirmation's view model for the flow's wizard. */
    fun confirmation(wizard: AccountDeletionViewModel): ConfirmationViewModel

    /** The account's waiting deletion request. */
    fun deletionProcessing(): DeletionProcessingRepository

    companion object {
        /** The host of [fragment]'s flow (the fragment itself when it is one). */
        fun hostOf(fragment: Fragment): HostFragment =
            fragment as? HostFragment ?: BackPressedHelper.findParent(fragment, HostFragment::class.java, true) as HostFragment

        @Suppress("UNCHECKED_CAST")
        fun factory(create: () -> ViewModel) = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
        }
    }
}
