/*
 * Builds the side menu's object graph by hand from four dependency sets, gathered by a builder and
 * held for the component's lifetime. Callers get the screen component from component() and ask it
 * for the activity's LeftMenuViewModel. ViewModelProvider keeps that view model in the activity's
 * store, so the factory only runs when the activity has none yet. On that run the factory creates
 * every collaborator anew, taking some from the dependency sets and the Islamic repository from
 * the activity's IslamicComponent.
 */
package com.quavenor.menu.di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import avatar.AvatarHelper
import com.quavenor.islamic.v3.data.IslamicAccountRepository
import com.quavenor.islamic.v3.di.IslamicComponent
import com.quavenor.menu.MenuRouter
import com.quavenor.menu.horizont.LeftMenuAnalytics
import com.quavenor.menu.horizont.LeftMenuEffects
import com.quavenor.menu.horizont.LeftMenuNavigations
import com.quavenor.menu.horizont.LeftMenuViewModel
import com.quavenor.menu.horizont.Repository
import com.quavenor.protrader.ProStatusViewModel
import iv.FeatureDependencies
import le.CoreDependencies
import oa.ServiceDependencies
import onboarding.IslamicNavigation
import repositories.BalanceRepository
import repositories.KycRepository
import rv.ScreenDependencies
import usecases.SetIslamicShownUseCase
import vippromotion.VipPromotionUseCase
import wy.MenuScreenComponent

/** The menu component's hand-written graph over its four dependency sets. */
class DaggerMenuComponent private constructor(
    private val core: CoreDependencies,
    private val features: FeatureDependencies,
    private val services: ServiceDependencies,
    private val screens: ScreenDependencies
) : MenuComponent() {

    /**
     * Created once per component, so every component() call returns this same object.
     */
    private val screenComponent = object : MenuScreenComponent {
        // A new factory is made on each call, but the provider is keyed on the activity, so later
        // calls with the same activity return the stored instance without calling the factory.
        override fun leftMenuViewModel(activity: FragmentActivity): LeftMenuViewModel =
            ViewModelProvider(activity, factory(activity))[LeftMenuViewModel::class.java]
    }

    override fun component(): MenuScreenComponent = screenComponent

    private fun factory(activity: FragmentActivity) = object : ViewModelProvider.Factory {
        // The factory ignores modelClass and always builds a LeftMenuViewModel, so the cast to T
        // is unchecked.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The features provider and auth manager are fetched once here, so the view model and
            // its collaborators all share the same instances.
            val featuresProvider = features.featuresProvider()
            val authManager = services.authManager()
            // The same Islamic repository is passed both directly and wrapped in
            // IslamicAccountRepository.
            val islamic = IslamicComponent.get(activity).islamicRepository()
            return LeftMenuViewModel(
                ProStatusViewModel(featuresProvider, authManager),
                KycRepository(core.kycRepository()),
                BalanceRepository(),
                featuresProvider,
                services.verifyCardsRepository(),
                islamic,
                SetIslamicShownUseCase(),
                VipPromotionUseCase(featuresProvider),
                MenuRouter,
                LeftMenuAnalytics(),
                LeftMenuNavigations(screens.menuRouter()),
                LeftMenuEffects(activity.applicationContext.resources),
                Repository(authManager, featuresProvider, core.poweredByBadgeUseCase()),
                authManager,
                AvatarHelper(authManager),
                core.appSpeedAnalytics(),
                IslamicAccountRepository(islamic),
                IslamicNavigation()
            ) as T
        }
    }

    /**
     * Each setter returns the builder for chaining, and setting a value twice keeps the last one.
     */
    class Builder internal constructor() {
        private var core: CoreDependencies? = null
        private var features: FeatureDependencies? = null
        private var services: ServiceDependencies? = null
        private var screens: ScreenDependencies? = null

        fun coreDependencies(value: CoreDependencies) = apply { core = value }
        fun featureDependencies(value: FeatureDependencies) = apply { features = value }
        fun serviceDependencies(value: ServiceDependencies) = apply { services = value }
        fun screenDependencies(value: ScreenDependencies) = apply { screens = value }

        /**
         * The checks run in parameter order, so the first missing set throws IllegalStateException
         * with its message.
         */
        fun build(): MenuComponent = DaggerMenuComponent(
            checkNotNull(core) { "CoreDependencies must be set" },
            checkNotNull(features) { "FeatureDependencies must be set" },
            checkNotNull(services) { "ServiceDependencies must be set" },
            checkNotNull(screens) { "ScreenDependencies must be set" }
        )
    }

    companion object {
        /**
         * Lets Java callers write DaggerMenuComponent.builder() without going through Companion.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
