package countrystep

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.CountryResources
import com.quavenor.country.CountryRouter
import com.quavenor.kyc.profile.steps.KycProfileStepViewModel
import com.quavenor.core.rx.DisposableUseCase

/** A KYC country step's screen contract: what its view model offers the step's screen. */
interface CountryStepContract

/** The navigations of a KYC country step: to the country search ([router]), titled by [resources]. */
class CountryNavigator(val router: CountryRouter, val resources: CountryResources)

/** What a country step's events tell analytics about the screen. */
class AnalyticsInfo

/** A country step's analytics, sent through the app's [analytics]. */
class CountryAnalytics(val analytics: IQAnalytics)

/** The step's politically-exposed-person answer, kept in the profile step. */
class PepState(val profileStepViewModel: KycProfileStepViewModel, val analytics: CountryAnalytics)

/** The step's US-resident answer, kept in the profile step; its work ends with [disposableUseCase]. */
class UsResidentState(
    val profileStepViewModel: KycProfileStepViewModel,
    val disposableUseCase: DisposableUseCase,
    val analytics: CountryAnalytics,
)

/** The step's citizenship-by-investment answer, kept in the profile step. */
class InvestmentCitizenshipState(val profileStepViewModel: KycProfileStepViewModel, val analytics: CountryAnalytics)
