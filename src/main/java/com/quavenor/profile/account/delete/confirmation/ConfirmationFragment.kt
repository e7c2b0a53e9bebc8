/*
 * The confirmation step of account deletion. It checks that seven views exist, builds a binding
 * from the root and the four views it updates, and creates ConfirmationViewModel through a
 * factory. The factory is given the deletion component's provider. The view model's navigation
 * commands and progress flag are observed. The second subtitle gets its formatted text, and the
 * confirm and cancel buttons get press animations and listeners that call into the view model. As
 * in the host fragment, a missing view skips all wiring and its id is reported.
 */
package com.quavenor.profile.account.delete.confirmation

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import com.quavenor.R
import com.quavenor.core.ui.fragment.FunctionObserver1
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.profile.account.delete.di.AccountDeletionComponent

import unnamed.ClickAnimations
import unnamed.ConfirmationBinding
import unnamed.ConfirmationViewModel
import unnamed.ConfirmationViewModelFactory
import unnamed.ErrorLogger

class ConfirmationFragment : IQFragment(R.layout.fragment_account_deletion_confirmation) {
    /** A listener of this screen's LiveData values, given to observers as a function. */
    interface ConfirmationFragmentCallback : (Any?) -> Unit

    companion object {
        fun navEntry() = NavigatorEntry.from(ConfirmationFragment::class.java)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Resolve the layout's views; the id of the first missing one is reported
        var id = R.id.confirmationActionButton
        val confirmationActionButton = ViewBindings.findChildViewById<TextView>(view, R.id.confirmationActionButton)
        if (confirmationActionButton != null) {
            id = R.id.confirmationActionProgress
            val confirmationActionProgress =
                ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, R.id.confirmationActionProgress)
            if (confirmationActionProgress != null) {
                id = R.id.confirmationCancelButton
                val confirmationCancelButton =
                    ViewBindings.findChildViewById<TextView>(view, R.id.confirmationCancelButton)
                if (confirmationCancelButton != null) {
                    id = R.id.confirmationSubTitle1
                    // SubTitle1, SubTitle3 and the title are only required to exist; the binding
                    // does not keep them, so nothing here updates them.
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.confirmationSubTitle1) != null) {
                        id = R.id.confirmationSubTitle2
                        val confirmationSubTitle2 =
                            ViewBindings.findChildViewById<TextView>(view, R.id.confirmationSubTitle2)
                        if (confirmationSubTitle2 != null) {
                            id = R.id.confirmationSubTitle3
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.confirmationSubTitle3) != null) {
                                id = R.id.confirmationTitle
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.confirmationTitle) != null) {
                                    // The binding holds only the root, both buttons, the progress
                                    // bar and SubTitle2, the views this fragment or
                                    // ProgressStateObserver change.
                                    val binding = ConfirmationBinding(
                                        view as LinearLayout,
                                        confirmationActionButton,
                                        confirmationActionProgress,
                                        confirmationCancelButton,
                                        confirmationSubTitle2
                                    )

                                    val component = AccountDeletionComponent.get(this).viewModelProvider()
                                    // Using the fragment's own viewModelStore scopes the view
                                    // model to this fragment; the factory receives both the
                                    // provider and its result for this fragment.
                                    val viewModel = ViewModelProvider(
                                        viewModelStore,
                                        ConfirmationViewModelFactory(component, component.get(this))
                                    ).get(ConfirmationViewModel::class.java)
                                    viewModel.apply {
                                        observeNavigation(navigation.commands)
                                        // Each progress value passes through FunctionObserver1 to
                                        // ProgressStateObserver, which toggles the spinner and the
                                        // confirm button together.
                                        progress.observe(
                                            viewLifecycleOwner,
                                            FunctionObserver1(ProgressStateObserver(binding = binding, fragment = this@ConfirmationFragment))
                                        )
                                        // The string resource is a format string whose single
                                        // argument is filled with the app's name.
                                        confirmationSubTitle2.text = getString(R.string.you_will_not_be_able_to_access_your_account_n1, getString(R.string.app_name))
                                        // Both buttons get the same animation parameters, so they
                                        // respond to presses alike.
                                        ClickAnimations.attach(confirmationActionButton, 0.5f, 0.95f)
                                        // Neither listener acts on its own; both forward the tap
                                        // to the view model.
                                        confirmationActionButton.setOnClickListener(ConfirmClickListener(viewModel))
                                        ClickAnimations.attach(confirmationCancelButton, 0.5f, 0.95f)
                                        confirmationCancelButton.setOnClickListener(CancelClickListener(viewModel))
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven lookups returned null.
        ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
