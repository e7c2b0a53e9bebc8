/*
 * Shows the code entry for one phone number and binds it to a view model that is built lazily from
 * the arguments [newInstance] stores (mode, phone, optional status). The code field and the view
 * model's code value update each other, and an equality check on both sides keeps them from
 * looping. Messages, errors and navigation arrive as live data tied to the view's lifecycle. The
 * error line and the timer line are driven by two state flows, collected only while the view is at
 * least started.
 */
package com.quavenor.phoneconfirmation.confirm

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quavenor.R
import com.quavenor.core.manager.model.VerificationSuccess
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.phoneconfirmation.PhoneConfirmationMode
import kotlinx.coroutines.launch

/**
 * The phone code entry: the number the code went to, the code field (checked at five digits), and
 * the line under it (resend countdown, input-block countdown, or the resend link).
 */
class PhoneConfirmFragment : IQFragment(R.layout.fragment_phone_confirm) {

    /**
     * A missing phone argument reads as an empty string rather than null.
     */
    private val phone: String get() = requireArguments().getString(ARG_PHONE).orEmpty()

    /**
     * Built on first use, which is the first keystroke or the observer set up below, so the
     * arguments from [newInstance] must already be present; a status that was never put in the
     * bundle reaches the view model as null.
     */
    private val viewModel by lazy {
        PhoneConfirmComponent.viewModel(
            this,
            requireArguments().getSerializable(ARG_MODE) as PhoneConfirmationMode,
            phone,
            requireArguments().getParcelable(ARG_STATUS)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleBar = view.requireViewById<TitleBar>(R.id.titleBar)
        titleBar.visibility = if (requireArguments().getBoolean(ARG_TOOLBAR)) View.VISIBLE else View.GONE
        titleBar.setOnIconClickListener { close() }
        view.requireViewById<TextView>(R.id.phoneConfirmDestination).text = getString(R.string.phone_code_sent_to, phone)
        val code = view.requireViewById<EditText>(R.id.phoneConfirmCode)
        val error = view.requireViewById<TextView>(R.id.phoneConfirmError)
        val timer = view.requireViewById<TextView>(R.id.phoneConfirmTimer)

        code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Setting the text from the observer below also fires this watcher, and the
                // comparison stops that same value from going back to the view model.
                if (s.toString() != viewModel.codeLiveData.value) viewModel.onCodeChanged(s.toString())
            }
        })
        // Only a value that differs from the field is written, so the echo of the user's own
        // typing does not rewrite the field.
        viewModel.codeLiveData.observe(viewLifecycleOwner) { value ->
            if (code.text.toString() != value) code.setText(value)
        }
        // Taps count only while the line is enabled, which the timer state allows just for
        // ResendAvailable.
        timer.setOnClickListener { viewModel.requestCode() }
        // An empty message shows no toast; the same rule holds for errors below.
        viewModel.messageEvents.observe(viewLifecycleOwner) { message ->
            if (message.isNotEmpty()) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        viewModel.errorEvents.observe(viewLifecycleOwner) { message ->
            if (message.isNotEmpty()) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        // Each command is a function of the fragment and is run against this one.
        viewModel.navigationCommands.observe(viewLifecycleOwner) { it(this) }

        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors are cancelled when the view drops below STARTED and relaunched on
            // return, so the current states are applied again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.otpState.collect { state ->
                        error.text = (state as? OtpState.Failed)?.message
                        error.visibility = if (state is OtpState.Failed) View.VISIBLE else View.GONE
                    }
                }
                launch {
                    viewModel.timerState.collect { state ->
                        timer.isEnabled = state == TimerState.ResendAvailable
                        // The code field stays editable in every state except the input-block
                        // countdown.
                        code.isEnabled = state !is TimerState.InputBlockCountdown
                        timer.text = when (state) {
                            is TimerState.ResendCountdown -> getString(R.string.you_can_resend_the_code_in_countdown2_n1, state.time)
                            is TimerState.InputBlockCountdown -> getString(R.string.phone_input_blocked, state.time)
                            TimerState.ResendAvailable -> getString(R.string.resend_code)
                            // Idle leaves the line blank.
                            TimerState.Idle -> ""
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_MODE = "arg.mode"
        private const val ARG_PHONE = "arg.phone"
        private const val ARG_STATUS = "arg.status"
        private const val ARG_TOOLBAR = "arg.showToolbar"

        @JvmStatic
        fun newInstance(mode: PhoneConfirmationMode, phone: String, status: VerificationSuccess?, showToolbar: Boolean) =
            PhoneConfirmFragment().apply {
                // The keys match the getters above; a null status is allowed and reads back as
                // null.
                arguments = bundleOf(ARG_MODE to mode, ARG_PHONE to phone, ARG_STATUS to status, ARG_TOOLBAR to showToolbar)
            }
    }
}
