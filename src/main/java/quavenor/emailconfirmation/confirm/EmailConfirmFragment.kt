/*
 * Runs the email confirmation screen, where the user enters a short code sent to an address passed
 * in the arguments, submits it for activation or asks for a resend. EmailConfirmViewModel receives
 * the activity-scoped ConfirmActionViewModel in onCreate, and each request's subscription is
 * handed to it through addDisposable. Result handler objects update LiveData that the fragment
 * observes to switch the timer, resend link, progress indicator and toasts. The Next button's
 * enabled state is recomputed whenever the code text or the progress visibility changes.
 */
package quavenor.emailconfirmation.confirm

import app.shared.binding.inflateBinding
import app.shared.core.click.DebouncedClickListener
import app.shared.core.requestBuilderFactory
import app.shared.core.rx.AppSchedulers
import app.shared.core.toast
import app.shared.core.widget.TextWatcherAdapter
import app.shared.emailconfirm.R
import app.shared.emailconfirm.databinding.EmailConfirmBinding
import feature.emailconfirm.ConfirmActionViewModel
import feature.emailconfirm.confirm.ActivateError
import feature.emailconfirm.confirm.ActivateSuccess
import feature.emailconfirm.confirm.ChangeEmailError
import feature.emailconfirm.confirm.ChangeEmailSuccess
import feature.emailconfirm.confirm.EmailConfirmViewModel
import feature.emailconfirm.confirm.EmailParam
import feature.emailconfirm.confirm.ErrorHandlers
import feature.emailconfirm.confirm.SuccessConsumer

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.quavenor.core.connect.defaultParser
import com.quavenor.core.ext.args
import com.quavenor.core.ext.gone
import com.quavenor.core.ext.hide
import com.quavenor.core.ext.isVisible
import com.quavenor.core.ext.requireFragmentActivity
import com.quavenor.core.ext.show
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment

class EmailConfirmFragment : IQFragment() {

    companion object {
        /**
         * Holds the fully qualified class name.
         */
        val TAG = EmailConfirmFragment::class.java.name
    }

    private lateinit var binding: EmailConfirmBinding

    private lateinit var viewModel: EmailConfirmViewModel

    override fun getScreenTransition() = FragmentTransitionProvider.create(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen view model is scoped to this fragment, while ConfirmActionViewModel comes
        // from the activity's provider, so fragments of one activity share that instance; it is
        // set here, before onViewCreated runs.
        viewModel =
            ViewModelProviders.of(this)[EmailConfirmViewModel::class.java].apply {
                actionViewModel =
            requireFragmentActivity().run { ViewModelProviders.of(this)[ConfirmActionViewModel::class.java] }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(R.layout.fragment_email_confirm, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The email argument is required: if ARG_EMAIL is absent, the non-null assertion throws
        // when the view is created.
        val email = args.getString("ARG_EMAIL")!!
        // Sends the address wrapped in EmailParam as soon as the view exists; the outcome goes to
        // SuccessConsumer or the shared ErrorHandlers object.
        viewModel.addDisposable(
            AuthManager.account
                .D(EmailParam(email))
                .E()
                .h(AppSchedulers.ui)
                .i(SuccessConsumer(viewModel), ErrorHandlers)
        )

        // The toolbar appears only when ARG_SHOW_TOOLBAR is set; if the fragment has no activity,
        // the icon click does nothing.
        if (args.getBoolean("ARG_SHOW_TOOLBAR")) {
            with(binding.emailConfirmationToolbar) {
                show()
                setOnIconClickListener {
                    activity?.onBackPressed()
                }
            }
        } else {
            binding.emailConfirmationToolbar.gone()
        }

        binding.emailConfirmResend.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Marks resend as disabled before the request starts; postValue queues the change
                // to the main thread instead of applying it at once.
                viewModel.resendEnabled.postValue(false)
                viewModel.addDisposable(
                    AuthManager.changeEmailAgain()
                        .E(AppSchedulers.bg)
                        .u(AppSchedulers.ui)
                        .C(ChangeEmailSuccess(viewModel), ChangeEmailError(viewModel))
                )
            }
        })

        binding.nextButton.buttonLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The code is sent exactly as typed, without trimming, so an entry such as " 1234"
                // keeps its leading space.
                val code = binding.emailConfirmEdit.text.toString()
                viewModel.loading.postValue(true)
                // Only completion matters: ignoreElement drops the parsed response, and
                // ActivateSuccess or ActivateError receive the outcome.
                val builder = requestBuilderFactory.create("proxy-activate-user-by-code", defaultParser)
                builder.param("short_code", code)
                viewModel.addDisposable(
                    builder.exec()
                        .ignoreElement()
                        .v(AppSchedulers.bg)
                        .t(ActivateSuccess(viewModel), ActivateError(viewModel))
                )
            }
        })

        // Sets the state before any typing, so an empty field starts with Next disabled.
        updateNextButton()

        binding.emailConfirmEdit.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                updateNextButton()
            }
        })

        observe(viewModel.toastMessage, ToastObserver())
        observeData(viewModel.resendAvailable) {
            if (it) {
                binding.emailConfirmTimerContainer.hide()
                binding.emailConfirmResend.show()
            } else {
                binding.emailConfirmTimerContainer.show()
                binding.emailConfirmResend.hide()
            }
        }
        observeData(viewModel.timerValue) {
            binding.emailConfirmTimerValue.text = it
        }
        observeData(viewModel.progressVisible) {
            if (it) {
                binding.nextButton.buttonProgress.visibility = View.VISIBLE
            } else {
                binding.nextButton.buttonProgress.gone()
            }
            // Must run after the progress visibility changes, because updateNextButton reads it:
            // with 1234 entered, showing progress disables Next and hiding it enables Next again.
            updateNextButton()
        }
    }

    // Next is enabled only for a non-blank code while no request is in progress
    private fun updateNextButton() {
        // For example, text of three spaces counts as blank and keeps the button disabled.
        binding.nextButton.buttonLayout.isEnabled = (!binding.emailConfirmEdit.text.isNullOrBlank() && !binding.nextButton.buttonProgress.isVisible())
    }

    /**
     * Shows each non-null message as a toast and ignores null values.
     */
    class ToastObserver : Observer<String?> {
        override fun onChanged(t: String?) {
            t?.toast()
        }
    }
}
