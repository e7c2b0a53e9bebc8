/*
 * Shows a pending account-deletion request. It reads the request's DeletionStatus from the
 * arguments and builds the view model through DeletionRequestedComponent. From the view model's
 * state it binds the two subtitle lines and whether Withdraw shows. While a cancellation runs, a
 * spinner takes Cancel's place. Clicks go to the view model, apart from the title bar icon, which
 * closes the screen directly, and navigation actions come back from the view model.
 */
package com.quavenor.profile.account.delete.requested

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.profile.account.delete.data.DeletionProcessingRepository
import com.quavenor.profile.account.delete.data.DeletionProcessingRepository.Companion.DeletionStatus
import com.quavenor.profile.account.delete.requested.di.DeletionRequestedComponent

/**
 * After a deletion request: its date, the 14-day notice, Withdraw funds while money is left on the
 * real balance, and Cancel request.
 */
class DeletionRequestedFragment : IQFragment(R.layout.fragment_deletion_requested) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or the parcel are missing, the status falls back to
        // DeletionProcessingRepository.EMPTY, so the screen still opens. BundleCompat reads the
        // typed parcelable the same way on old and new API levels.
        val status = arguments?.let { BundleCompat.getParcelable(it, ARG_STATUS, DeletionStatus::class.java) } ?: DeletionProcessingRepository.EMPTY
        // The component, along with this status, is built only when the provider has no stored
        // view model. After a configuration change, the status from the first creation stays in
        // use.
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DeletionRequestedComponent.get(this@DeletionRequestedFragment, status).viewModel() as T
        })[DeletionRequestedViewModel::class.java]

        val subTitle1 = view.requireViewById<TextView>(R.id.deletionRequestedSubTitle1)
        val subTitle2 = view.requireViewById<TextView>(R.id.deletionRequestedSubTitle2)
        val withdraw = view.requireViewById<TextView>(R.id.deletionRequestedWithdraw)
        val cancel = view.requireViewById<TextView>(R.id.deletionRequestedCancel)
        val progress = view.requireViewById<View>(R.id.deletionRequestedCancelProgress)

        view.requireViewById<TitleBar>(R.id.deletionRequestedTitleBar).setOnIconClickListener { close() }
        withdraw.setOnClickListener { viewModel.onWithdraw() }
        cancel.setOnClickListener { viewModel.onCancelRequest() }

        observeNavigation(viewModel.getNavigationActions())
        // The subtitles are resolved with the view's context on every emission, so one state value
        // can be rendered in whatever context the view currently has.
        observe(viewModel.state) { state ->
            subTitle1.text = state.subTitle1.get(view.context)
            subTitle2.text = state.subTitle2.get(view.context)
            withdraw.isVisible = state.isWithdrawalEnabled
        }
        // isInvisible keeps Cancel's space in the layout while the spinner shows in its place, so
        // nothing around it shifts. The button is also disabled for as long as the request runs.
        observe(viewModel.cancelInProgress) { inProgress ->
            cancel.isInvisible = inProgress
            progress.isVisible = inProgress
            cancel.isEnabled = !inProgress
        }
    }

    companion object {
        /** The request's [DeletionStatus], as the deletion flow's router passes it. */
        const val ARG_STATUS = "ARG_DELETION_STATUS"
    }
}
