package routers

import com.quavenor.welcome.AuthDone
import com.quavenor.welcome.WelcomeScreen

/** Where the welcome screens go when a step of signing in or up ends. */
interface Router {
    /** A sign-in finished. */
    fun openLoginSuccess()

    fun onLoginSuccess() = openLoginSuccess()

    /** A sign-up finished; [endTrial] when it turned a trial account into a real one. */
    fun openNext(endTrial: Boolean)

    /** Shows [screen] in the welcome flow; null shows nothing. */
    fun showScreen(screen: WelcomeScreen?)

    /** Other ends of the flow (a changed password). */
    val authDoneSubject: AuthDoneSink

    fun interface AuthDoneSink {
        fun onNext(done: AuthDone)
    }
}
