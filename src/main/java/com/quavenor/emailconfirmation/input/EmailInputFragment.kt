/*
 * Checks the email locally before anything is sent, then leaves the sending to the view model,
 * whose two LiveData streams drive the screen: a saving flag that locks the field and the button,
 * and one-off results that either open the code entry or show an error. The toolbar is shown only
 * when the navigator entry's arguments ask for it. Analytics are tracked for the screen view, the
 * field's focus and each Next tap.
 */
package com.quavenor.emailconfirmation.input

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.emailconfirmation.EmailNavigatorFragment

/**
 * The email confirmation's first step: the account's email (prefilled on first creation), checked
 * for an email's form; Next asks for the code ([EmailInputViewModel.save]) and, once it was sent,
 * the flow goes on to the code entry ([EmailNavigatorFragment.showConfirmationScreen]).
 */
class EmailInputFragment : IQFragment(R.layout.fragment_email_input) {

    /**
     * The factory hands AuthManager to the view model, and the provider scopes it to this
     * fragment, so a save that is still running survives the view being rebuilt.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory { initializer { EmailInputViewModel(AuthManager) } })[EmailInputViewModel::class.java]
    }

    private val analytics by lazy { EmailInputAnalyticsKyc(CoreServices.dependencies().analytics()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addAnalyticsObserver(analytics.trackScreenView())
        val toolbar = view.requireViewById<TitleBar>(R.id.emailConfirmationToolbar)
        val emailEdit = view.requireViewById<EditText>(R.id.emailEdit)
        val error = view.requireViewById<TextView>(R.id.emailError)
        val next = view.requireViewById<View>(R.id.nextButton)

        // requireArguments throws if the fragment has no arguments; entries made by navEntry
        // always set this key.
        val showToolbar = requireArguments().getBoolean(ARG_SHOW_TOOLBAR)
        toolbar.visibility = if (showToolbar) View.VISIBLE else View.GONE
        if (showToolbar) toolbar.setOnIconClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        // Filled only on first creation, so a rebuilt view keeps what the user typed instead of
        // resetting to the account's email.
        if (savedInstanceState == null) emailEdit.setText(AuthManager.currentAccount().email)
        emailEdit.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) analytics.trackFocusOnField() }

        // Treating null as not saving leaves the controls enabled before the first save starts.
        viewModel.mutableIsSaving.observe(viewLifecycleOwner) { saving ->
            next.isEnabled = saving != true
            emailEdit.isEnabled = saving != true
        }
        viewModel.savingResultEvents.observe(viewLifecycleOwner) { result ->
            when (result) {
                // The field is locked while saving, so the text read here is still the address
                // that was saved.
                EmailInputViewModel.EmailSavingResult.SUCCESS ->
                    EmailNavigatorFragment.showConfirmationScreen(this, emailEdit.text.toString().trim())
                EmailInputViewModel.EmailSavingResult.ERROR -> {
                    error.setText(R.string.email_confirmation_other_address)
                    error.visibility = View.VISIBLE
                }
                else -> error.visibility = View.GONE
            }
        }
        next.setOnClickListener {
            val email = emailEdit.text.toString().trim()
            analytics.trackNextClick(email == AuthManager.currentAccount().email)
            // Only addresses that pass the local check reach save; any other input shows the
            // invalid-email error and sends nothing.
            if (viewModel.isValid(email)) {
                error.visibility = View.GONE
                viewModel.save(email)
            } else {
                error.setText(R.string.invalid_email)
                error.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private const val ARG_SHOW_TOOLBAR = "ARG_SHOW_TOOLBAR"

        /**
         * The flag given here is the one onViewCreated reads to show or hide the toolbar and its
         * back action.
         */
        fun navEntry(showToolbar: Boolean): NavigatorEntry =
            NavigatorEntry.from(EmailInputFragment::class.java, bundleOf(ARG_SHOW_TOOLBAR to showToolbar))
    }
}
