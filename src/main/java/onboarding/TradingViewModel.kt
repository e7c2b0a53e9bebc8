package onboarding

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.quavenor.core.ResourceProvider
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.mediators.BalanceMediator
import javax.inject.Provider

/** The CFD onboarding's trading page model, over the app's analytics, prefs, balances, features and resources. */
class TradingViewModel(
    val analytics: Provider<IQAnalytics>,
    val prefs: Provider<SharedPreferences>,
    val balances: Provider<BalanceMediator>,
    val features: Provider<features.FeaturesProvider>,
    val resources: Provider<ResourceProvider>,
    val useCases: TradingUseCases,
) : ViewModel(), OnboardingState
