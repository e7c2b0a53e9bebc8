package com.quavenor.welcome

import android.os.Bundle
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.quavenor.R
import com.quavenor.welcome.login.LoginFragment
import com.quavenor.welcome.register.trial.TrialRegistrationFragment
import com.quavenor.welcome.twostepauth.VerifyAuthFragment

/**
 * The welcome flow's navigation graph: sign-in first, then the screens [WelcomeNavigator] opens.
 * The graph is set after the host has restored its state, so a restored back stack is kept.
 */
class WelcomeNavHostFragment : NavHostFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navController.graph = navController.createGraph(R.id.welcomeGraph, R.id.welcomeLogin) {
            fragment<LoginFragment>(R.id.welcomeLogin)
            fragment<VerifyAuthFragment>(R.id.welcomeVerifyAuth)
            fragment<TrialRegistrationFragment>(R.id.welcomeTrialRegistration)
        }
    }
}
