/*
 * Runs the email confirmation flow inside one container. The flow opens on the input screen, and
 * `showConfirmationScreen` later swaps in the confirm screen. The toolbar flag is read once from
 * this fragment's arguments and handed to each child screen. An activity-scoped
 * `EmailSelectionViewModel` connects the child screens to this host: when its state emits true,
 * the host shows a toast and pops itself off the back stack.
 */
package com.quavenor.emailconfirmation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.emailconfirmation.confirm.EmailConfirmFragment
import com.quavenor.emailconfirmation.input.EmailInputFragment
import ne.BackPressedHelper
import navigator.NavigatorFragment

open class EmailNavigatorFragment : NavigatorFragment(R.layout.fragment_email_confirmation_navigator) {

    /**
     * `requireArguments` throws if the fragment was created without a bundle, so instances must be
     * built through `navEntry` or `prepareArguments`.
     */
    private val showToolbar by lazy {
        requireArguments().getBoolean(ARG_SHOW_TOOLBAR)
    }

    final override fun initialEntry(): NavigatorEntry {
        return EmailInputFragment.navEntry(showToolbar)
    }

    final override fun getContainerId(): Int =  R.id.emailConfirmationNavigatorContainer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the host activity, so any fragment in that activity that
        // gets it shares the same state. Observing with `viewLifecycleOwner` stops delivery once
        // the view is destroyed.
        EmailSelectionViewModel.get(BackPressedHelper.hostActivity(this)).state.observe(viewLifecycleOwner, Observer {
            // Null and false are both ignored; only true triggers the pop.
            if (it == true) {
                showSuccessAndPop()
            }
        })
    }

    open fun showSuccessAndPop() {
        CoreServices.showToast(getString(R.string.kyc_email_confirmed).trimIndent())
        fragmentManager?.popBackStack()
    }

    companion object {
        private val TAG: String = EmailNavigatorFragment::class.java.name
        private const val ARG_SHOW_TOOLBAR = "ARG_SHOW_TOOLBAR"

        fun navEntry(showToolbar: Boolean): NavigatorEntry {
            return NavigatorEntry.from(
                EmailNavigatorFragment::class.java,
                prepareArguments(showToolbar),
                TAG
            )
        }

        /**
         * The `standalone` value is stored under the toolbar key, so standalone and show-toolbar
         * mean the same flag.
         */
        fun prepareArguments(standalone: Boolean): Bundle {
            return Bundle().apply {
                putBoolean(ARG_SHOW_TOOLBAR, standalone)
            }
        }

        fun showConfirmationScreen(current: Fragment, email: String) {
            // The `!!` throws a NullPointerException if no `EmailNavigatorFragment` host is found
            // for `current`.
            val host = BackPressedHelper.requireRootHost(current, EmailNavigatorFragment::class.java, true)!!
            // The host's own flag is reused, so the confirm screen matches the toolbar choice of
            // the input screen.
            val entry = EmailConfirmFragment.navEntry(email, host.showToolbar)
            host.navigator().replace(entry)
        }
    }
}
