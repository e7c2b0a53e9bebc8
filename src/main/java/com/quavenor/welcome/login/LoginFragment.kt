/*
 * Binds the sign-in form's views to LoginViewModel and to the WelcomeStateViewModel fetched for
 * the activity. A tap sends the identifier and the password, and sends the captcha token only
 * while the captcha view is visible. The loading flag locks the form and errors fill the message
 * view. Success goes to the welcome state, and a two-step request opens the verification screen
 * through WelcomeNavigator. The captcha view follows the welcome state's captcha flow while the
 * view is at least started.
 */
package com.quavenor.welcome.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.welcome.CombineScreen
import com.quavenor.welcome.VerifyAuthScreen
import com.quavenor.welcome.WelcomeNavigator
import com.quavenor.welcome.WelcomeStateViewModel
import com.quavenor.welcome.captcha.CaptchaAnalytics
import com.quavenor.welcome.captcha.CloudflareCaptchaView
import kotlinx.coroutines.launch

/**
 * The sign-in screen, the start of the welcome flow: identifier, password, the captcha while the
 * server or the flag asks for one, and the way to try the app without an account.
 */
class LoginFragment : IQFragment(R.layout.fragment_welcome_login) {

    /**
     * Scoped to this fragment, so the form's loading and error values survive a configuration
     * change.
     */
    private val viewModel: LoginViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetched for the activity rather than for this fragment; it carries the captcha state and
        // receives the finished sign-in.
        val state = WelcomeStateViewModel.get(requireActivity())
        val identifier = view.requireViewById<EditText>(R.id.loginIdentifier)
        val password = view.requireViewById<EditText>(R.id.loginPassword)
        val button = view.requireViewById<TextView>(R.id.loginButton)
        val progress = view.requireViewById<ProgressBar>(R.id.loginProgress)
        val error = view.requireViewById<TextView>(R.id.loginError)
        val captcha = view.requireViewById<CloudflareCaptchaView>(R.id.loginCaptcha)

        button.setOnClickListener {
            // A hidden captcha sends null, whatever token it may still hold.
            val token = if (captcha.visibility == View.VISIBLE) captcha.getCaptchaToken() else null
            viewModel.login(identifier.text.toString(), password.text.toString(), token)
        }
        view.requireViewById<View>(R.id.loginTryApp).setOnClickListener {
            // CombineScreen(true) is the registration case, which WelcomeNavigator sends to the
            // trial registration destination.
            WelcomeNavigator.from(this, null).openScreen(CombineScreen(true))
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            progress.visibility = if (loading) View.VISIBLE else View.GONE
            // The button is locked as well, although the view model also ignores a second login
            // while one is loading.
            button.isEnabled = !loading
            identifier.isEnabled = !loading
            password.isEnabled = !loading
        }
        viewModel.error.observe(viewLifecycleOwner) { message ->
            error.text = message?.get(requireContext())
            // A null message hides the view; otherwise the text is resolved with the current
            // context on each change.
            error.visibility = if (message == null) View.GONE else View.VISIBLE
        }
        // The event carries no data; each one hands control to the welcome state's login-success
        // handling.
        viewModel.loggedIn.observe(viewLifecycleOwner) { state.onLoginSucceeded() }
        // Null is passed as the host, so the navigator is found by walking up the parent fragments
        // to the WelcomeFragment.
        viewModel.verify.observe(viewLifecycleOwner) { info ->
            WelcomeNavigator.from(this, null).openScreen(VerifyAuthScreen(info))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and starts again each time the view returns, and each
            // visible state collected loads the captcha again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.captchaState.collect { captchaState ->
                    if (captchaState.isVisible) {
                        captcha.visibility = View.VISIBLE
                        captcha.loadCaptcha(captchaState.siteKey)
                        captchaState.logShown(CaptchaAnalytics.Source.LOGIN_PAGE)
                    } else if (captcha.visibility == View.VISIBLE) {
                        captcha.visibility = View.GONE
                        captchaState.logHidden(CaptchaAnalytics.Source.LOGIN_PAGE)
                    }
                }
            }
        }
    }
}
