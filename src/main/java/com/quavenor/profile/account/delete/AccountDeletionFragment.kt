/*
 * Hosts the account deletion flow as a full-screen navigator fragment whose child container starts
 * at the questionary entry. onViewCreated first checks that the container, progress bar and title
 * bar exist, then builds the binding. It connects the view model's navigation commands, progress
 * state, title-bar close, a back-stack listener and a back-press callback. If any of those views
 * is missing, none of this wiring happens and the missing id is reported instead.
 */
package com.quavenor.profile.account.delete

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings

import com.quavenor.R
import com.quavenor.core.ui.fragment.AccountDeletionObserverAdapter
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.profile.account.delete.di.AccountDeletionComponent
import com.quavenor.profile.account.delete.questionary.QuestionaryFragment

import unnamed.AccountDeletionBinding
import unnamed.DeletionBackStackListener
import unnamed.ErrorLogger
import unnamed.NavigatorFragment

class AccountDeletionFragment : NavigatorFragment(R.layout.fragment_account_deletion) {
    /** A listener of this screen's LiveData values, given to observers as a function. */
    interface Callback : (Any?) -> Unit

    companion object {
        fun navEntry() = NavigatorEntry.from(AccountDeletionFragment::class.java)
    }

    override val fullScreen: Boolean = true

    /**
     * Entries pushed by this navigator, starting with initialEntry, are placed in this container.
     */
    override val containerId: Int
        get() = R.id.deleteAccountNavigatorContainer

    override fun initialEntry() = QuestionaryFragment.navEntry()

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Resolve the layout's views; the id of the first missing one is reported
        var id = R.id.deleteAccountNavigatorContainer
        // Each level sets id to the next view before looking it up, so leaving any branch early
        // reaches the report with exactly that view's id.
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.deleteAccountNavigatorContainer) != null) {
            id = R.id.deleteAccountProgress
            val deleteAccountProgress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.deleteAccountProgress)
            if (deleteAccountProgress != null) {
                id = R.id.deleteAccountTitleBar
                val deleteAccountTitleBar =
                    ViewBindings.findChildViewById<TitleBar>(view, R.id.deleteAccountTitleBar)
                if (deleteAccountTitleBar != null) {
                    // The layout root is cast to LinearLayout, so the layout must use one as its
                    // root.
                    val binding = AccountDeletionBinding(view as LinearLayout, deleteAccountProgress, deleteAccountTitleBar)
                    val viewModel = AccountDeletionComponent.get(this).viewModelProvider().get(this)
                    with(viewModel) {

                        observeNavigation(this.navigation.commands)

                        // Progress values reach AccountDeletionStateObserver only while the view
                        // lifecycle is active.
                        progressDelegate.progress().observe(
                            viewLifecycleOwner,
                            AccountDeletionObserverAdapter(AccountDeletionStateObserver(this@AccountDeletionFragment))
                        )

                        deleteAccountTitleBar.setOnIconClickListener {
                            close()
                        }

                        // The listener is registered on the navigator's fragment manager, which
                        // holds the child entries.
                        val backStackManager = navigator().fragmentManager
                        val backStackListener = DeletionBackStackListener(this@AccountDeletionFragment, binding)
                        backStackManager.addOnBackStackChangedListener(backStackListener)
                        // Removing the listener when the view lifecycle is destroyed keeps a
                        // recreated view from adding a second listener that still holds the old
                        // binding.
                        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                            override fun onDestroy(owner: LifecycleOwner) {
                                backStackManager.removeOnBackStackChangedListener(backStackListener)
                            }
                        })

                        val dispatcher: OnBackPressedDispatcher = requireActivity().onBackPressedDispatcher
                        // Registered against viewLifecycleOwner, so the dispatcher drops the
                        // callback when the view is destroyed; the callback receives the
                        // dispatcher and this fragment.
                        dispatcher.addCallback(viewLifecycleOwner, AccountDeletionBackCallback(dispatcher, this@AccountDeletionFragment))
                    }
                    // Returning here is the only way past the failure report below.
                    return
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
