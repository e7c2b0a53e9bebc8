package welcomedi

import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.prefs.AppPrefs
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.core.CoreRequests
import com.quavenor.welcome.WelcomeStateViewModel
import com.quavenor.welcome.captcha.CaptchaAnalyticsImpl
import com.quavenor.welcome.captcha.CaptchaUseCase
import com.quavenor.welcome.currency.LocalCurrencyUseCase
import com.quavenor.welcome.di.WelcomeComponent
import features.CaptchaFeatures
import ge.GeneralRepository
import javax.inject.Provider
import le.CoreDependencies
import network.NetworkAvailability
import prefs.IslamicPreferencesProvider

/**
 * The welcome component's graph as Dagger would build it from [WelcomeComponent]: the state view
 * model over the local-currency use case (its Binds), the captcha use case and the prefs. The core
 * pieces come from the app's core.
 */
class WelcomeComponentImpl(private val coreDependencies: CoreDependencies) : WelcomeComponent {

    private fun localCurrencyUseCase(): LocalCurrencyUseCase = LocalCurrencyUseCase.Impl(
        CoreServices.features(),
        AuthManager,
        GeneralRepository(),
        BalanceMediator.instance
    )

    private fun captchaUseCase() = CaptchaUseCase(
        CoreRequests,
        CaptchaFeatures(CoreServices.features()),
        CaptchaAnalyticsImpl,
        NetworkAvailability()
    )

    val stateViewModelProvider: Provider<WelcomeStateViewModel> = Provider {
        WelcomeStateViewModel(localCurrencyUseCase(), IslamicPreferencesProvider(), captchaUseCase(), AppPrefs)
    }
}
