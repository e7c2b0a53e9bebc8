/*
 * Screen for entering or confirming the email address to which a confirmation code is sent. On
 * creation the field is filled from the account, and a debounced button press checks the input.
 * The press then re-requests a code for the current address, skips the request while the resend
 * cooldown runs, or changes the address to the new one. Each outcome is posted as PROGRESS, FAIL
 * or SUCCESS into the view model's live data. The observer set up in onViewCreated turns that
 * state into enabled or disabled controls and, on SUCCESS, opens the confirm screen in the parent
 * navigator.
 */
package quavenor.emailconfirmation.input

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.lib.account.UserAccount
import app.lib.common.Analytics
import app.lib.common.clearErrorOnInput
import app.lib.common.inflateBinding
import app.lib.core.Core
import app.lib.core.data.prefs.EmailConfirmationSettings
import app.lib.core.listeners.DebouncedClickListener
import app.lib.core.rx.bg
import app.lib.core.rx.ui
import app.lib.core.time.ResendCooldown
import app.lib.core.ui.animation.transitions.FragmentTransition
import app.lib.core.ui.navigation.NavigatorEntry
import app.lib.core.util.KeyboardUtils
import app.lib.core.util.Optional
import app.lib.emailconfirmation.R
import app.lib.emailconfirmation.databinding.FragmentEmailInputBinding
import com.quavenor.core.ext.findParentInstance
import com.quavenor.core.ext.gone
import com.quavenor.core.ext.requireArguments
import com.quavenor.core.ext.setCursorToEnd
import com.quavenor.core.ext.show
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import io.reactivex.Single
import quavenor.emailconfirmation.EmailNavigatorFragment
import quavenor.emailconfirmation.confirm.EmailConfirmFragment

class EmailInputFragment : IQFragment() {
    companion object {
        val TAG: String = EmailInputFragment::class.java.name
    }

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so the same instance survives
     * configuration changes; both the result observer and the click handler go through it.
     */
    private lateinit var viewModel: EmailInputViewModel
    private lateinit var binding: FragmentEmailInputBinding

    override fun getScreenTransition(): FragmentTransition? = FragmentTransitionProvider.create(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(EmailInputViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(R.layout.fragment_email_input, container)
        return binding.root
    }

    /**
     * Runs on every start, not only the first, so returning to this screen again focuses the
     * field, puts the cursor at the end and opens the keyboard.
     */
    override fun onStart() {
        super.onStart()
        binding.emailEdit.run {
            requestFocus()
            setCursorToEnd()
            KeyboardUtils.show(this@EmailInputFragment.context, this)
        }
    }

    /**
     * The keyboard is hidden before the default back handling runs, and that handling's return
     * value is passed through unchanged.
     */
    override fun onBackPressed(): Boolean {
        (Core.analytics() as Analytics).logEvent("profile_email-back")
        KeyboardUtils.hide(activity)
        return super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same toolbar flag is later forwarded to the confirm screen, read from the parent
        // navigator's showToolbar rather than from these arguments.
        if (requireArguments().getBoolean("ARG_SHOW_TOOLBAR")) {
            binding.emailConfirmationToolbar.show()
            binding.emailConfirmationToolbar.setOnIconClickListener {
                activity?.onBackPressed()
            }
        } else {
            binding.emailConfirmationToolbar.gone()
        }

        clearErrorOnInput(binding.emailEdit, binding.emailInput)

        // Prefill happens only on first creation; after recreation the restored field text is kept
        // instead of being overwritten with the account email.
        if (savedInstanceState == null) {
            binding.emailEdit.setText((Core.account() as UserAccount).email())
        }

        // PROGRESS disables the button and the field and shows the spinner, which blocks a second
        // submission while a request runs; FAIL and SUCCESS re-enable both, and FAIL shows no
        // message here.
        observeData(viewModel.savingEmailResult) { result ->
            when (result) {
                EmailInputViewModel.EmailSavingResult.PROGRESS -> {
                    binding.nextButton.buttonLayout.isEnabled = false
                    binding.emailEdit.isEnabled = false
                    binding.nextButton.buttonProgress.visibility = View.VISIBLE
                }

                EmailInputViewModel.EmailSavingResult.FAIL -> {
                    binding.nextButton.buttonLayout.isEnabled = true
                    binding.emailEdit.isEnabled = true
                    binding.nextButton.buttonProgress.gone()
                }

                EmailInputViewModel.EmailSavingResult.SUCCESS -> {
                    binding.nextButton.buttonLayout.isEnabled = true
                    binding.emailEdit.isEnabled = true
                    binding.nextButton.buttonProgress.gone()
                    val email = binding.emailEdit.text.toString()
                    // The confirm screen is opened in the enclosing EmailNavigatorFragment's child
                    // navigator, found by walking up the parent fragments, not in this fragment's
                    // own container.
                    val navigatorFragment = findParentInstance(EmailNavigatorFragment::class.java)
                    val showToolbar = navigatorFragment.showToolbar
                    val args = Bundle()
                    args.putBoolean("ARG_SHOW_TOOLBAR", showToolbar)
                    args.putString("ARG_EMAIL", email)
                    val entry = NavigatorEntry(EmailConfirmFragment.TAG, EmailConfirmFragment::class.java, args)
                    navigatorFragment.childNavigator().open(entry)
                }
            }
        }

        // Added after the prefill above, so setText does not trigger it; the watcher removes
        // itself in its first onTextChanged, so only the first edit is logged.
        binding.emailEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (Core.analytics() as Analytics).logValueChangedEvent("profile_email-set")
                binding.emailEdit.removeTextChangedListener(this)
            }
        })

        binding.nextButton.buttonLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                (Core.analytics() as Analytics).logEvent("profile_email-confirm")

                val email = binding.emailEdit.text?.trim()?.toString()
                val suggestedEmail = (Core.account() as UserAccount).email()
                val isCurrentEmail = suggestedEmail == email

                val isEmailValid: Boolean
                if (isCurrentEmail || !email.isNullOrBlank() && EmailInputViewModel.EMAIL_ADDRESS_PATTERN.matches(email)) {
                    val lastSentTime = EmailConfirmationSettings.get().lastCodeSentTime
                    val request: Single<Optional<String>>
                    // The current email is only sent again once the resend cooldown has passed
                    if (isCurrentEmail && ResendCooldown.remaining(lastSentTime) <= 0L) {
                        // Each request maps its possible error to an Optional of the message, so
                        // an empty Optional means success further down.
                        request = AuthManager.changeEmail().map { error -> Optional.ofNullable(error?.message) }
                    } else if (isCurrentEmail) {
                        // During the cooldown no call is made; the empty Optional yields SUCCESS,
                        // so the user moves on to the confirm screen without a new code being
                        // requested.
                        request = Single.just(Optional.empty())
                    } else {
                        request = AuthManager.changeEmail(email).map { error -> Optional.ofNullable(error?.message) }
                    }
                    // Posted before subscribing so the controls are disabled first; postValue
                    // delivers asynchronously on the main thread.
                    viewModel.savingEmailResultData.postValue(EmailInputViewModel.EmailSavingResult.PROGRESS)
                    // Work runs on the bg scheduler and results arrive on ui; a returned message
                    // becomes FAIL, no message becomes SUCCESS, and a thrown error also becomes
                    // FAIL.
                    val disposable = request.subscribeOn(bg)
                        .observeOn(ui)
                        .subscribe(
                            { errorMessage ->
                                viewModel.savingEmailResultData.postValue(
                                    if (errorMessage.isPresent) EmailInputViewModel.EmailSavingResult.FAIL
                                    else EmailInputViewModel.EmailSavingResult.SUCCESS
                                )
                            },
                            { viewModel.savingEmailResultData.postValue(EmailInputViewModel.EmailSavingResult.FAIL) }
                        )
                    // The subscription is handed to the view model rather than held by the
                    // fragment.
                    viewModel.addDisposable(disposable)
                    isEmailValid = true
                } else {
                    isEmailValid = false
                }

                // A valid submission clears any earlier error, and an invalid one sets it.
                if (isEmailValid) {
                    binding.emailInput.error = null
                } else {
                    binding.emailInput.error = getString(R.string.invalid_email)
                }
            }
        })
    }
}
