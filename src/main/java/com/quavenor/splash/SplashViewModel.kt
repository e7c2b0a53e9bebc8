/*
 * Exposes splash screen state as LiveData built from the main server stream: a badge loaded per
 * server, and a content state derived from server, config and a feature flag. Instances come from
 * get via SplashViewModelFactory.
 */
package com.quavenor.splash

import ai.PoweredByBadgeUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.config.Config
import di.toLiveData
import ef.NetworkManager
import io.reactivex.Flowable
import features.FeaturesProvider
import io.reactivex.internal.operators.flowable.p

class SplashViewModel(
    networkManager: NetworkManager,
    poweredByBadgeUseCase: PoweredByBadgeUseCase,
    config: Config,
    features: FeaturesProvider
) : ViewModel() {

    companion object {
        /**
         * ViewModelProvider reuses an instance already held in the fragment's store; the factory
         * runs only when none exists.
         */
        fun get(fragment: SplashFragment): SplashViewModel {
            return ViewModelProvider(
                fragment.viewModelStore,
                SplashViewModelFactory(fragment)
            )[SplashViewModel::class.java]
        }
    }

    /**
     * Declared before contentState because property initializers run top to bottom and
     * contentState reads this value.
     */
    val isMclarenLoader = features.isEnabled("mclaren-loader")

    val poweredByBadge = NetworkManager
        .mainServer()
        .flatMapSingle(poweredByBadgeUseCase::loadBadge)
        .toLiveData()

    /**
     * distinctUntilChanged drops a state equal to the previous one, so observers are not notified
     * of repeats.
     */
    val contentState: LiveData<MainLoaderContentState> =
        Flowable.J(
            NetworkManager
                .mainServer()
                .I { server -> MainLoaderContentState.from(server, config, isMclarenLoader) },
            p<MainLoaderContentState> { MainLoaderContentState.initial(isMclarenLoader) }
        )
            .distinctUntilChanged()
            .toLiveData()
}
