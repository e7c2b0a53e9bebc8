package com.quavenor.general_onboarding.di

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import app.ApplicationProvider
import app.component
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.ui.welcome.WelcomeNavigator
import com.quavenor.general_onboarding.ui.welcome.experience.TraderExperience
import com.quavenor.general_onboarding.ui.welcome.experience.WelcomeExperienceViewModel
import com.quavenor.general_onboarding.ui.welcome.main.GeneralOnboardingMainViewModel
import javax.inject.Provider
import com.quavenor.general_onboarding.ui.interface_tour.InterfaceTourViewModel
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouter
import com.quavenor.general_onboarding.ui.tutorials_hint.TutorialsHintViewModel
import livedata.LiveEvent
import navigation.NavigationChannel
import onboardingdi.GeneralOnboardingDependencies
import welcome.WelcomeV2ViewModel

/**
 * The graph of one onboarding welcome screen, written by hand from its screens (the tree's
 * `GeneralOnboardingComponent.kt` wires another version's graph and stays out): the screen's
 * commands ([eventsProvider]), its page navigation ([navigatorProvider]) and its view models.
 */
interface GeneralOnboardingComponent {

    /** The commands the view models give the screen's fragment (close, open a popup). */
    val eventsProvider: Provider<LiveData<(IQFragment) -> Unit>>

    /** The page changes inside the screen. */
    val navigatorProvider: Provider<WelcomeNavigator>

    fun viewModelFactory(): GeneralOnboardingViewModelFactory

    companion object {
        /** The component of the screen being composed: one per fragment, kept while the fragment is. */
        @Composable
        fun fromComposition(): GeneralOnboardingComponent {
            val fragment = ComposeFragment.LocalFragment.current
            val context = LocalContext.current
            return ViewModelProvider(fragment, HolderFactory(context))[Holder::class.java].component
        }

        @Composable
        fun create(): GeneralOnboardingComponent = fromComposition()

        /** A component of its own, on the app's onboarding dependencies. */
        fun create(ctx: Context): GeneralOnboardingComponent = GeneralOnboardingComponentImpl(dependencies(ctx))

        /** A component of its own, on the onboarding dependencies kept by the app's [app] graph. */
        fun get(app: AppComponent): GeneralOnboardingComponent =
            GeneralOnboardingComponentImpl(app.component<GeneralOnboardingAppComponent> { GeneralOnboardingAppComponent.get(app.coreDependencies()) })

        fun dependencies(ctx: Context): GeneralOnboardingDependencies {
            val app = ApplicationProvider[ctx]
            return app.component<GeneralOnboardingAppComponent> { GeneralOnboardingAppComponent.get(app.coreDependencies()) }
        }
    }

    /** Keeps a screen's component in its fragment's view model store. */
    class Holder(val component: GeneralOnboardingComponent) : ViewModel()

    private class HolderFactory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = Holder(create(context)) as T
    }
}

class GeneralOnboardingComponentImpl(val dependencies: GeneralOnboardingDependencies) : GeneralOnboardingComponent {

    private val navigation = NavigationChannel(dependencies.router())
    private val events = navigation.commands
    private val navigator = WelcomeNavigator()
    private val factory = GeneralOnboardingViewModelFactory(dependencies, events, navigator)

    val viewModelFactoryProvider: Provider<GeneralOnboardingViewModelFactory> = Provider { factory }

    /** The screen's commands with the router that makes them (the same channel as [eventsProvider]). */
    val navigationProvider: Provider<NavigationChannel<GeneralOnboardingRouter>> = Provider { navigation }

    override val eventsProvider: Provider<LiveData<(IQFragment) -> Unit>> = Provider { events }
    override val navigatorProvider: Provider<WelcomeNavigator> = Provider { navigator }

    override fun viewModelFactory(): GeneralOnboardingViewModelFactory = factory
}

/** Makes the welcome's view models over the screen's command and page channels. */
class GeneralOnboardingViewModelFactory internal constructor(
    private val dependencies: GeneralOnboardingDependencies,
    private val events: LiveEvent<(IQFragment) -> Unit>,
    private val navigator: WelcomeNavigator,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        GeneralOnboardingMainViewModel::class.java ->
            GeneralOnboardingMainViewModel(dependencies.analytics(), dependencies.userPrefs(), dependencies.router(), events, navigator)
        WelcomeV2ViewModel::class.java ->
            WelcomeV2ViewModel(dependencies.analytics(), dependencies.userPrefs(), dependencies.router(), events)
        TutorialsHintViewModel::class.java -> TutorialsHintViewModel(dependencies.router(), events)
        else -> throw IllegalArgumentException("Unknown view model $modelClass")
    } as T

    /** The interface tour's invitation; [showTutorialsHintOnSkip]: skipping it points at the tutorials. */
    fun interfaceTour(showTutorialsHintOnSkip: Boolean): InterfaceTourViewModel =
        InterfaceTourViewModel(dependencies.analytics(), dependencies.userPrefs(), dependencies.router(), events, showTutorialsHintOnSkip)

    /** The view model of the page of [experience]. */
    fun experience(experience: TraderExperience): WelcomeExperienceViewModel =
        WelcomeExperienceViewModel(experience, dependencies.router(), events, navigator)
}

/** Makes the level page's view model for [experience] ([GeneralOnboardingViewModelFactory.experience]). */
class OptionsOnboardingTooltipsDelegate(
    private val generalOnboardingFactory: GeneralOnboardingViewModelFactory,
    private val experience: TraderExperience,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = generalOnboardingFactory.experience(experience) as T
}

/** Makes the interface tour's view model for [showTutorialsHintOnSkip] ([GeneralOnboardingViewModelFactory.interfaceTour]). */
class InterfaceTourViewModelFactory(
    private val generalOnboardingFactory: GeneralOnboardingViewModelFactory,
    private val showTutorialsHintOnSkip: Boolean,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = generalOnboardingFactory.interfaceTour(showTutorialsHintOnSkip) as T
}
