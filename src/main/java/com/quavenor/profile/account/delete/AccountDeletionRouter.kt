package com.quavenor.profile.account.delete

import androidx.core.os.bundleOf
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.navigation.withArgs
import com.quavenor.profile.account.delete.data.DeletionProcessingRepository.Companion.DeletionStatus
import com.quavenor.profile.account.delete.requested.DeletionRequestedFragment

/**
 * Where the deletion flow leads once the server took the request ([status]): the
 * deletion-requested screen takes the flow's place.
 */
class AccountDeletionRouter(private val status: DeletionStatus) {

    val navigator = Navigator()

    fun openDeletionRequested(): (IQFragment) -> Unit = AccountDeletionRouterOpenDeletionRequested1(this)

    inner class Navigator {
        /**
         * Closes the flow ([fragment] is its host) and puts [destination], given the request's
         * status, where the flow was: back from it returns to the screen under the flow.
         */
        fun open(fragment: IQFragment, destination: NavigatorEntry) {
            val manager = fragment.requireActivity().supportFragmentManager
            val context = fragment.requireContext()
            val entry = destination.withArgs(bundleOf(DeletionRequestedFragment.ARG_STATUS to status))
            fragment.close()
            manager.beginTransaction()
                .replace(R.id.container, entry.createFragment(context), entry.tag)
                .addToBackStack(entry.tag)
                .commitAllowingStateLoss()
        }
    }
}
