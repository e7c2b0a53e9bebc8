/*
 * Builds the trade room's onboarding delegate view model and the actions it runs over the trade
 * room. The delegate is fetched through ViewModelProvider on the trade room fragment, so its store
 * keeps one instance per fragment. The factory joins the options feature status, the user prefs,
 * the use cases by key and an OnboardingNavigation over GeneralOnboardingTradeRoomActions. One
 * Islamic use case object is shared by the key map and the actions.
 */
package com.quavenor.general_onboarding.ui.trade_room_delegate

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import app.component
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.di.GeneralOnboardingComponent
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouter
import com.quavenor.islamic.v3.data.IslamicRepository
import com.quavenor.islamic.v3.di.IslamicComponent
import com.quavenor.islamic.v3.domain.IslamicOnboardingTradeRoomUseCase
import com.quavenor.popups_api.IslamicAccountOnboardingPopup
import com.quavenor.popups_api.PopupHelper
import com.quavenor.popups_impl.PopupManagerImpl
import featurestatus.OptionsOnboardingFeatureStatusProvider
import logging.Logger
import onboardingnavigation.OnboardingNavigation
import onboardingnavigation.OnboardingTradeRoomActions

/** What the onboarding opens over the trade room: the welcome through the router, the Islamic account's hint through the popup queue. */
class GeneralOnboardingTradeRoomActions(
    private val router: GeneralOnboardingRouter,
    private val islamic: IslamicOnboardingTradeRoomUseCase
) : OnboardingTradeRoomActions {
    /**
     * The router builds the welcome command when this is called; the trade room later runs it with
     * itself as receiver.
     */
    override fun openWelcome(): IQFragment.() -> Unit = router.openGeneralOnboardingWelcome()

    /**
     * Asks the popup queue to show the Islamic account hint anchored at the trade menu button,
     * then marks the hint shown through the use case; a refusal only reaches the logging lambda,
     * tagged with the receiver fragment's class name.
     */
    override fun openIslamicAccount(): IQFragment.() -> Unit = {
        PopupHelper.show(PopupManagerImpl, IslamicAccountOnboardingPopup(R.id.tradeMenuButton), this) {
            Logger.warn(javaClass.simpleName, "Islamic account hint not queued", it)
        }
        islamic.hintShown()
    }
}

/**
 * The trade room's onboarding delegate: one per trade room screen. The onboardings it may start
 * after the welcome are keyed by use case: "islamic", the Islamic account's onboarding (over the
 * app's v3 Islamic account).
 */
object GeneralOnboardingTradeRoomDelegate {
    fun get(fragment: Fragment): GeneralOnboardingTradeRoomDelegateViewModel =
        ViewModelProvider(fragment, Factory(fragment))[GeneralOnboardingTradeRoomDelegateViewModel::class.java]

    private class Factory(private val fragment: Fragment) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // requireContext throws if the fragment is detached, so the first get must come while
            // it is attached; later get calls reuse the stored view model without calling this
            // factory.
            val dependencies = GeneralOnboardingComponent.dependencies(fragment.requireContext())
            val context = fragment.requireContext().applicationContext
            val islamic = IslamicOnboardingTradeRoomUseCase(
                ApplicationProvider[context].component<IslamicRepository> { IslamicComponent.get(context).islamicRepository() }
            )
            return GeneralOnboardingTradeRoomDelegateViewModel(
                OptionsOnboardingFeatureStatusProvider.Impl(CoreServices.features()),
                dependencies.userPrefs(),
                mapOf("islamic" to islamic),
                OnboardingNavigation(GeneralOnboardingTradeRoomActions(dependencies.router(), islamic)),
            ) as T
        }
    }
}
