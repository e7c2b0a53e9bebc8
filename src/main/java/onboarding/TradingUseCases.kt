package onboarding

import com.quavenor.core.data.repository.RiskRepo
import javax.inject.Provider

/** The CFD onboarding's trading use cases; they reach the server through [api]. */
class TradingUseCases(val api: Provider<RiskRepo>)
