package com.quavenor.welcome

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.quavenor.R
import com.quavenor.welcome.register.trial.TrialRegistrationDialog
import logging.Logger
import registration.RegistrationNavigator

/**
 * Opens [WelcomeScreen]s in the welcome host's graph. Each screen reaches its fragment as the
 * argument [ARG_SCREEN]; the start screen (sign-in) is reached by going back to it.
 */
class WelcomeNavigator(private val navController: NavController) {

    fun openScreen(screen: WelcomeScreen) {
        when (screen) {
            is LoginScreen -> navController.popBackStack(R.id.welcomeLogin, false)
            is CombineScreen -> if (screen.registration) {
                navigate(R.id.welcomeTrialRegistration, screen)
            } else {
                navController.popBackStack(R.id.welcomeLogin, false)
            }
            is VerifyAuthScreen -> navigate(R.id.welcomeVerifyAuth, screen)
            is RegistrationSocialScreen -> navigate(R.id.welcomeSocialRegistration, screen)
            // The password change after a recovery has no screen in this app
            else -> Logger.warn(TAG, "No welcome screen for $screen", null)
        }
    }

    /** Back to the previous welcome screen; false at the start. */
    fun back(): Boolean = navController.previousBackStackEntry != null && navController.popBackStack()

    private fun navigate(destination: Int, screen: WelcomeScreen) {
        // the social sign-up screen is not in the graph: the tap stays on this screen
        if (navController.graph.findNode(destination) == null) {
            Logger.warn(TAG, "No welcome screen in the graph for $screen", null)
            return
        }
        navController.navigate(destination, bundleOf(ARG_SCREEN to screen))
    }

    companion object : RegistrationNavigator {
        const val ARG_SCREEN = "arg.welcomeScreen"
        private const val TAG = "WelcomeNavigator"

        /** The navigator of [host], or of the welcome host that [fragment] is shown in. */
        @JvmStatic
        fun from(fragment: Fragment, host: WelcomeFragment?): WelcomeNavigator {
            val welcome = host ?: generateSequence(fragment) { it.parentFragment }
                .filterIsInstance<WelcomeFragment>()
                .first()
            return WelcomeNavigator(welcome.navController)
        }

        /** The trial user's account dialog, over the screen of [fragment]'s activity. */
        override fun openTrialRegistration(fragment: Fragment) =
            TrialRegistrationDialog.show(fragment.requireActivity().supportFragmentManager, android.R.id.content)
    }
}
