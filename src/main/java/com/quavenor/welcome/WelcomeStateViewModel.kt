/*
 * Holds the welcome flow's shared state for an activity, and through its companion object also
 * serves as the flow's provider. Instances come from a factory built on the activity's
 * WelcomeComponent and are kept in the activity's view model store: one under the default key and
 * a second under SECONDARY. Forms report sign-ins and sign-ups here, and these go out as debounced
 * AuthDone values on secondaryEvents; both also record the auth entry type in AppPrefs. Captcha
 * state is collected from CaptchaUseCase from construction on.
 */
package com.quavenor.welcome

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.quavenor.core.data.analytics.TraderoomAuthEntryType
import com.quavenor.core.data.prefs.AppPrefs
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.welcome.captcha.CaptchaState
import com.quavenor.welcome.captcha.CaptchaUseCase
import com.quavenor.welcome.currency.LocalCurrencyUseCase
import com.quavenor.welcome.di.WelcomeComponent
import com.quavenor.welcome.register.email.EmailRegistrationViewModel
import com.quavenor.welcome.register.social.SocialRegistrationFragment
import com.quavenor.welcome.register.social.SocialRegistrationViewModel
import com.quavenor.welcome.register.trial.TrialRegistrationFragment
import com.quavenor.welcome.register.trial.TrialRegistrationViewModel
import com.quavenor.welcome.twostepauth.VerifyAuthFragment
import com.quavenor.welcome.twostepauth.VerifyAuthViewModel
import di.AppSchedulers
import livedata.LiveEvent
import prefs.IslamicPreferencesProvider
import routers.Router
import viewmodel.BaseViewModel
import viewmodels.Provider
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import unnamed.ClassNames
import rxlivedata.LiveDataConverters
import welcomedi.WelcomeComponentImpl

class WelcomeStateViewModel(
    private val localCurrencyUseCase: LocalCurrencyUseCase,
    private val prefsProvider: IslamicPreferencesProvider,
    private val captchaUseCase: CaptchaUseCase,
    private val appPrefs: AppPrefs
) : BaseViewModel() {

    /** The welcome flow's provider ([WelcomeProvider.instance]): routers and view models over the activity's welcome state. */
    companion object WelcomeProviderImpl : WelcomeProvider {
        val TAG = ClassNames.nameOf(WelcomeStateViewModel::class)

        fun get(activity: FragmentActivity): WelcomeStateViewModel = provider(activity).get(WelcomeStateViewModel::class.java)

        /** A second state of the activity, apart from [get]'s, under [key] (a form's own sign-in route). */
        fun get(activity: FragmentActivity, key: String): WelcomeStateViewModel =
            provider(activity).get(key, WelcomeStateViewModel::class.java)

        /**
         * The cast throws ClassCastException for any other component type. The factory is used
         * only when the store has no instance for the key yet; later calls return the stored one.
         */
        private fun provider(activity: FragmentActivity): ViewModelProvider {
            val component = WelcomeComponent.create(activity) as WelcomeComponentImpl
            return ViewModelProvider(activity.viewModelStore, Provider(component.stateViewModelProvider))
        }

        /**
         * Store key of the second state instance, kept apart from the default one.
         */
        const val SECONDARY = "secondary"

        /** The one of the activity holding [fragment]. */
        fun get(fragment: Fragment): WelcomeStateViewModel = get(fragment.requireActivity())

        override fun getStateViewModel(activity: FragmentActivity) = get(activity)

        override fun getSecondaryStateViewModel(activity: FragmentActivity) = get(activity, SECONDARY)

        /**
         * Each call builds a new WelcomeRouter, but all three router methods wrap the same
         * default-key state.
         */
        override fun provideLoginRouter(activity: FragmentActivity): Router = WelcomeRouter(get(activity))

        override fun provideRegistrationRouter(activity: FragmentActivity): Router = WelcomeRouter(get(activity))

        override fun provideSocialRouter(activity: FragmentActivity): Router = WelcomeRouter(get(activity))

        override fun provideNavigator(fragment: Fragment): WelcomeNavigator = WelcomeNavigator.from(fragment, null)

        /** A new one: the form keeps it in its own view model store. */
        override fun provideEmailRegistrationViewModel(fragment: Fragment, isInTrialsMode: Boolean) =
            EmailRegistrationViewModel().apply { isTrialEnding = isInTrialsMode }

        /**
         * The cast throws ClassCastException if the fragment's viewModel() returns any other type.
         */
        override fun provideTrialRegistrationViewModel(fragment: TrialRegistrationFragment) =
            fragment.viewModel() as TrialRegistrationViewModel

        /**
         * Scoped to the fragment's own store, so it lives as long as the fragment rather than the
         * activity.
         */
        override fun provideSocialRegistrationViewModel(fragment: SocialRegistrationFragment) =
            ViewModelProvider(fragment)[SocialRegistrationViewModel::class.java]

        override fun provideVerifyAuthViewModel(fragment: VerifyAuthFragment) = VerifyAuthViewModel.get(fragment, fragment.verifyInfo())
    }

    private val authStateProcessor: IQBehaviorProcessor<Boolean> = IQBehaviorProcessor.create()

    private val pendingEvents: LiveEvent<Any> = LiveEvent()
    /**
     * The same object as pendingEvents, exposed under a public name.
     */
    val events: LiveEvent<Any> = pendingEvents

    /** The sign-ups a form over this state reports end a trial (the trial user's account dialog). */
    var isTrial = false

    /** What a form over this state follows: the screens to open, and the sign-ins and sign-ups done. */
    val primaryEvents: LiveData<Any> get() = events
    /**
     * Being lazy also matters for order: authDoneProcessor is declared below, and property
     * initializers run top to bottom, so an eager initializer would read it before it is set. It
     * is built once, and later reads return the same LiveData.
     */
    val secondaryEvents: LiveData<AuthDone> by lazy { getAuthDoneLiveData() }

    /**
     * PublishProcessor keeps no past values, so an AuthDone sent while nothing is subscribed is
     * never delivered later.
     */
    private val authDoneProcessor = PublishProcessor.create<AuthDone>()

    /**
     * The AuthDone event is sent before the SIGNUP entry type is saved.
     */
    fun onSignUpCompleted(isTrialSelected: Boolean) {
        if (isTrialSelected) {
            authDoneProcessor.onNext(AuthDone.END_TRIAL)
        } else {
            authDoneProcessor.onNext(AuthDone.REGISTERED)
        }
        appPrefs.setAuthEntryType(TraderoomAuthEntryType.SIGNUP)
    }

    fun showCaptcha() {
        captchaUseCase.requestTrigger.value = true
    }

    /**
     * The KYC popup flag and the LOGIN entry type are written before LOGGED_IN is sent.
     */
    fun onLoginSucceeded() {
        prefsProvider.get().prefs.put("should_show_kyc_popup", false)
        appPrefs.setAuthEntryType(TraderoomAuthEntryType.LOGIN)
        authDoneProcessor.onNext(AuthDone.LOGGED_IN)
    }

    /**
     * Each call makes a new LiveData. The debounce lets a value through only after 200 ms with no
     * newer one, so REGISTERED followed by LOGGED_IN 100 ms later delivers only LOGGED_IN.
     */
    fun getAuthDoneLiveData(): LiveData<AuthDone> {
        return LiveDataConverters.fromPublisher(
            authDoneProcessor
                .debounce(200, TimeUnit.MILLISECONDS, AppSchedulers.background)
        )
    }

    /**
     * Eagerly starts collecting in viewModelScope at construction and goes on until that scope
     * ends; readers see EMPTY until the flow first emits.
     */
    val captchaState = captchaUseCase.invoke()
        .stateIn(viewModelScope, SharingStarted.Eagerly, CaptchaState.EMPTY)
}
