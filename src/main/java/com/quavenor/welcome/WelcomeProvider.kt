/*
 * Declares the welcome flow's entry points: routers for sign-in, registration and social sign-in,
 * a navigator, the activity's welcome state view models, and the view models of the registration
 * and two-step verification forms. Callers reach them through instance, which is bound to
 * WelcomeStateViewModel's companion object, so they never name that class themselves.
 */
package com.quavenor.welcome

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quavenor.welcome.WelcomeStateViewModel.WelcomeProviderImpl
import com.quavenor.welcome.register.email.EmailRegistrationViewModel
import com.quavenor.welcome.register.social.SocialRegistrationFragment
import com.quavenor.welcome.register.social.SocialRegistrationViewModel
import com.quavenor.welcome.register.trial.TrialRegistrationFragment
import com.quavenor.welcome.register.trial.TrialRegistrationViewModel
import com.quavenor.welcome.twostepauth.VerifyAuthFragment
import com.quavenor.welcome.twostepauth.VerifyAuthViewModel
import routers.Router

interface WelcomeProvider {
    /**
     * Each router is built for the given activity; in WelcomeStateViewModel's implementation all
     * three wrap the same default state.
     */
    fun provideLoginRouter(activity: FragmentActivity): Router
    fun provideRegistrationRouter(activity: FragmentActivity): Router
    fun provideSocialRouter(activity: FragmentActivity): Router

    /**
     * Navigator for screens opened from the given fragment.
     */
    fun provideNavigator(fragment: Fragment): WelcomeNavigator

    /** The activity's welcome state, and the second one a form keeps for its own sign-in route. */
    fun getStateViewModel(activity: FragmentActivity): WelcomeStateViewModel
    fun getSecondaryStateViewModel(activity: FragmentActivity): WelcomeStateViewModel

    /**
     * isInTrialsMode is copied into the new view model's trial-ending flag.
     */
    fun provideEmailRegistrationViewModel(fragment: Fragment, isInTrialsMode: Boolean): EmailRegistrationViewModel
    fun provideTrialRegistrationViewModel(fragment: TrialRegistrationFragment): TrialRegistrationViewModel
    fun provideSocialRegistrationViewModel(fragment: SocialRegistrationFragment): SocialRegistrationViewModel
    fun provideVerifyAuthViewModel(fragment: VerifyAuthFragment): VerifyAuthViewModel

    companion object {
        /**
         * Bound to the companion object, so every caller gets the same provider.
         */
        val instance: WelcomeProvider = WelcomeProviderImpl
    }
}
