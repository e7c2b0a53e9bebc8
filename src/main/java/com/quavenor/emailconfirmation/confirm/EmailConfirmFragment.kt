/*
 * Shows the screen where the user types the one-time code sent to an email address. It reads the
 * email and a standalone flag from its arguments and builds EmailConfirmViewModel through a
 * factory fed with component dependencies. It then binds the view model's streams to small
 * observer classes that update the binding: status goes to OtpStatusObserver, clear events to
 * OtpClearObserver, loading state to ResendTextObserver and messages to ErrorMessageObserver. Text
 * that ends with a runtime value, such as the email or the countdown, is colored by spanning its
 * last characters.
 */
package com.quavenor.emailconfirmation.confirm

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.emailconfirmation.EmailSelectionViewModel
import databinding.FragmentEmailConfirmBinding
import di.AppSchedulers
import emailconfirm.EmailConfirmDependencies
import emailconfirm.EmailConfirmViewModelFactory
import emailconfirm.OtpCodeLength
import extensions.color
import extensions.navArgs
import extensions.requireFragment

/**
 * Fragment to enter the code sent to the email.
 */
class EmailConfirmFragment : IQFragment(R.layout.fragment_email_confirm) {

    companion object {
        private const val ARG_STANDALONE = "ARG_STANDALONE"
        private const val ARG_EMAIL = "ARG_EMAIL"

        val TAG: String = EmailConfirmFragment::class.java.name

        /**
         * Packs the email and standalone flag into the argument bundle that onViewCreated reads
         * back by the same keys, and tags the entry with the class name.
         */
        fun navEntry(email: String, standalone: Boolean) = NavigatorEntry.from(
            EmailConfirmFragment::class.java,
            Bundle().apply {
                putBoolean(ARG_STANDALONE, standalone)
                putString(ARG_EMAIL, email)
            },
            TAG
        )
    }

    override fun createTransitionAnimatable() = FragmentTransitionProvider.getAlphaSlideProvider(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentEmailConfirmBinding.bind(view)

        val component = EmailConfirmComponent.create(this)
        val dependencies = EmailConfirmDependencies(
            component.repository(),
            component.calculateUseCase(),
        )

        // A missing flag reads as false and a missing email as an empty string here.
        val standalone = navArgs.getBoolean(ARG_STANDALONE)
        val email: String = navArgs.getString(ARG_EMAIL, "")
        val otpCodeLength = resources.getInteger(R.integer.otp_code_length)
        val selectionViewModel = EmailSelectionViewModel.get(requireFragment())
        val viewModelFactory = EmailConfirmViewModelFactory(
            dependencies,
            standalone,
            selectionViewModel,
            email,
            OtpCodeLength(otpCodeLength)
        )

        // The provider is keyed to this fragment's viewModelStore, so an existing
        // EmailConfirmViewModel is returned on re-creation; the factory, with the arguments read
        // above, is used only when none exists yet.
        val viewModel = ViewModelProvider(viewModelStore, viewModelFactory)
            .get(EmailConfirmViewModel::class.java)

        val analytics = viewModel.analytics
        val showToolbar = viewModel.showToolbar

        addAnalyticsObserver(analytics.createScreenObserver())

        // React to account updates for the passed email
        viewModel.setLifecycleDisposable(
            navArgs.getString(ARG_EMAIL)!!.let { email ->
                viewModel.authManager.getAccount().filter { account -> (account.email == email).not() }
            }.observeOn(AppSchedulers.ui).subscribe({ account ->
                viewModel.showToolbar = account.email.isNotEmpty()
            }, { })
        )

        viewModel.status.observe(viewLifecycleOwner, FunctionObserver(OtpStatusObserver(binding)))
        viewModel.unitEvents.observe(viewLifecycleOwner, FunctionObserver(OtpClearObserver(binding)))
        // Each code the OTP view reports goes to the view model, whose status and clear events
        // come back through the two observers above.
        binding.otp.otpListener = { viewModel.onOtpEntered(it) }
        binding.digitCodeTitle.text =
            getString(R.string.n_digit_code_n1, resources.getInteger(R.integer.otp_code_length))
        // When showToolbar is false the toolbar is hidden and no back handler is attached.
        binding.emailConfirmationToolbar.visibility = if (showToolbar) View.VISIBLE else View.GONE
        if (showToolbar) {
            binding.emailConfirmationToolbar.setOnIconClickListener {
                requireActivity().onBackPressed()
            }
        }

        val emailInfoText = getString(R.string.check_email_for_confirmation_n1, viewModel.email)
        val spannableInfo = SpannableString(emailInfoText)
        val infoForegroundColor = color(R.color.text_primary_default)
        // The email is taken to end the formatted message, so its span covers the last
        // email.length characters: a 40-character message ending in a 12-character email colors
        // indices 28 to 40.
        val startIndexOfEmail = emailInfoText.length - viewModel.email.length
        val endIndexOfEmail = emailInfoText.length

        spannableInfo.setSpan(
            ForegroundColorSpan(infoForegroundColor),
            startIndexOfEmail,
            endIndexOfEmail,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.sentEmailText.text = spannableInfo

        //subscribe on timer
        viewModel.timer.observe(viewLifecycleOwner, FunctionObserver { timer: String? ->
            if (timer != null) {
                // Each timer value rebuilds the countdown line and colors the timer at its end,
                // e.g. a 20-character line ending in a 4-character timer spans 16 to 20; a null
                // value leaves the text unchanged.
                val resendCodeInText = getString(R.string.resend_code_in, timer)
                val spannableResendInfo = SpannableString(resendCodeInText)

                val resendCodeColorInfo = color(R.color.text_primary_default)
                val startIndexOfTime = resendCodeInText.length - timer.length
                val endIndexOfTime = resendCodeInText.length

                spannableResendInfo.setSpan(
                    ForegroundColorSpan(resendCodeColorInfo),
                    startIndexOfTime,
                    endIndexOfTime,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.emailResendText.text = spannableResendInfo
            }
        })

        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without it
        // the resend link would not respond.
        binding.emailResendText.movementMethod = LinkMovementMethod.getInstance()

        //subscribe on resend button click
        val resendText = getString(R.string.resend_code)
        // The resend label sits at the end of this message, and ResendTextObserver places the
        // clickable span on those trailing characters. Its writes to emailResendText and the timer
        // observer's writes replace each other, so whichever arrives last is shown.
        val didNotReceiveCode =
            getString(R.string.did_not_receive_code_n1, resendText)
        val spannableResend = SpannableString(didNotReceiveCode)

        val colorResend = color(R.color.text_accent_default)
        viewModel.isLoadingData.observe(
            viewLifecycleOwner,
            FunctionObserver(
                ResendTextObserver(spannableResend, didNotReceiveCode, resendText, binding, colorResend, viewModel)
            )
        )

        viewModel.messageEventsSource.observe(viewLifecycleOwner, FunctionObserver(ErrorMessageObserver()))

        //set initial focus on otp view
        addLifecycleObserver(FocusOnStartObserver(binding))
    }
}
