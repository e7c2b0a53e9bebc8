/*
 * Shows the two-step code check for the VerifyInfo held in its arguments and hands every action to
 * a VerifyAuthViewModel scoped to this fragment. Clicks go to the view model, and the view model's
 * LiveData values drive the views: the sent text, the recipient, the resend countdown, loading,
 * the error and the list of other ways to send the code. Screens the model emits are shown through
 * its router. A finish event closes the screen, either inside the welcome flow or by popping the
 * parent's back stack.
 */
package com.quavenor.welcome.twostepauth

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import com.quavenor.R
import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.welcome.VerifyAuthScreen
import com.quavenor.welcome.WelcomeFragment
import com.quavenor.welcome.WelcomeNavigator

/**
 * The two-step check ([VerifyAuthScreen]): the code the server sent, the resend countdown and
 * the other ways to get the code. It closes when the answer says so; a finished sign-in or sign-up
 * goes on through the welcome router.
 */
class VerifyAuthFragment : IQFragment(R.layout.fragment_welcome_verify_auth) {

    /**
     * Read from the arguments on every access; the !! throws when there is no VerifyAuthScreen
     * under ARG_SCREEN, which navEntry always puts there.
     */
    private val info: VerifyInfo
        get() = (requireArguments().getParcelable<VerifyAuthScreen>(WelcomeNavigator.ARG_SCREEN))!!.args

    /**
     * Lazy, so the arguments are read only on first use; ViewModelProvider keeps the same model
     * for this fragment across configuration changes.
     */
    private val viewModel by lazy { VerifyAuthViewModel.get(this, info) }

    /** The verification this screen confirms. */
    fun verifyInfo(): VerifyInfo = info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ties the repository's provider to this fragment's lifecycle before any view or model
        // uses it.
        lifecycle.addObserver(VerifyAuthRepository.provider)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sent = view.requireViewById<TextView>(R.id.verifySent)
        val identifier = view.requireViewById<TextView>(R.id.verifyIdentifier)
        val code = view.requireViewById<EditText>(R.id.verifyCode)
        val confirm = view.requireViewById<TextView>(R.id.verifyConfirm)
        val progress = view.requireViewById<ProgressBar>(R.id.verifyProgress)
        val error = view.requireViewById<TextView>(R.id.verifyError)
        val resend = view.requireViewById<TextView>(R.id.verifyResend)
        val anotherMethod = view.requireViewById<TextView>(R.id.verifyAnotherMethod)
        val methods = view.requireViewById<LinearLayout>(R.id.verifyMethods)

        // Trimmed, so spaces around a pasted code are not sent.
        confirm.setOnClickListener { viewModel.confirm(code.text.toString().trim()) }
        resend.setOnClickListener { viewModel.resend() }
        anotherMethod.setOnClickListener { viewModel.chooseAnotherMethod() }

        viewModel.sentTextLiveData.observe(viewLifecycleOwner) { sent.setText(it) }
        viewModel.identifierLiveData.observe(viewLifecycleOwner) { identifier.text = it.get(requireContext()) }
        // Resend is clickable only when exactly zero milliseconds are left.
        viewModel.millisToRetryLiveData.observe(viewLifecycleOwner) { resend.isEnabled = it == 0L }
        // Relies on the enabled state set by the countdown observer: with 0 left it shows the
        // resend label, otherwise the countdown text.
        viewModel.retryTextLiveData.observe(viewLifecycleOwner) { text ->
            resend.text = if (resend.isEnabled) getString(R.string.resend_code) else text.get(requireContext())
        }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { loading ->
            progress.visibility = if (loading) View.VISIBLE else View.GONE
            confirm.isEnabled = !loading
        }
        // A null message clears and hides the error; confirm posts null before each send.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { message ->
            error.text = message?.get(requireContext())
            error.visibility = if (message == null) View.GONE else View.VISIBLE
        }
        // Rebuilds the buttons on every emission, so the empty list selectMethod posts removes
        // them all; the padding of 16 is in pixels.
        viewModel.chooseAnotherMethodLiveData.observe(viewLifecycleOwner) { list ->
            methods.removeAllViews()
            list.forEach { method ->
                methods.addView(TextView(requireContext()).apply {
                    text = getString(R.string.verify_auth_send_by, method.toString().uppercase())
                    setPadding(0, 16, 0, 16)
                    setOnClickListener { viewModel.selectMethod(method) }
                })
            }
        }
        viewModel.screenLiveData.observe(viewLifecycleOwner) { viewModel.router.showScreen(it) }
        // Any emission closes the screen; its value is ignored.
        viewModel.finishLiveData.observe(viewLifecycleOwner) { leave() }
    }

    /** Back in the welcome flow, or out of the dialog that showed this screen. */
    private fun leave() {
        // Walks up every ancestor fragment, not only the direct parent.
        if (generateSequence(parentFragment) { it.parentFragment }.any { it is WelcomeFragment }) {
            WelcomeNavigator.from(this, null).back()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        /**
         * Builds the arguments that info reads back.
         */
        @JvmStatic
        fun navEntry(info: VerifyInfo): NavigatorEntry = NavigatorEntry.from(
            VerifyAuthFragment::class.java,
            bundleOf(WelcomeNavigator.ARG_SCREEN to VerifyAuthScreen(info))
        )
    }
}
