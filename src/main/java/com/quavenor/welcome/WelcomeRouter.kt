package com.quavenor.welcome

import routers.Router

/**
 * The welcome flow's router over the activity's [WelcomeStateViewModel]: finished sign-ins and
 * sign-ups become its auth-done events, screens become its welcome events (the host opens them).
 */
class WelcomeRouter(private val stateViewModel: WelcomeStateViewModel) : Router {

    override fun openLoginSuccess() = stateViewModel.onLoginSucceeded()

    override fun openNext(endTrial: Boolean) = stateViewModel.onSignUpCompleted(endTrial)

    override fun showScreen(screen: WelcomeScreen?) {
        screen?.let { stateViewModel.events.setValue(it) }
    }

    override val authDoneSubject = Router.AuthDoneSink { done ->
        when (done) {
            AuthDone.LOGGED_IN -> openLoginSuccess()
            AuthDone.REGISTERED -> openNext(false)
            AuthDone.END_TRIAL -> openNext(true)
            // the password is new: sign in with it
            AuthDone.CHANGE_PASSWORD -> showScreen(LoginScreen)
        }
    }
}
