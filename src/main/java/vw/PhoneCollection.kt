package vw

import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.kyc.profile.phone_collection.PhoneCollectionComponent
import com.quavenor.kyc.profile.phone_collection.PhoneCollectionViewModel
import com.quavenor.kyc.profile.steps.KycProfileStepViewModel
import di.AppSchedulers
import io.reactivex.Completable
import javax.inject.Provider
import le.CoreDependencies
import navigation.NavigationChannel
import zh.PhoneCache

/** The phone collection screen's events. */
class Analytics(private val analytics: IQAnalytics) {
    fun onOpened() = analytics.trackSimpleEvent("kyc_phone-collection_shown")
    fun onContinueClicked() = analytics.trackSimpleEvent("kyc_phone-collection_continue")
}

/** The phone collection screen's navigator (its navigations are plain fragment actions). */
class NavigationState

/** Saves the user's phone on the server (`add-phone-number`) and keeps it for the forms that follow. */
class SavePhoneUseCase(private val chatRequests: chatapi.ChatApi, private val cache: PhoneCache) {
    fun save(phone: Phonenumber.PhoneNumber): Completable =
        chatRequests.addPhoneNumber(phone)
            .doOnComplete { cache.phone = phone }
            .observeOn(AppSchedulers.ui)
}

/** The phone collection screen's graph, wired by hand in [PhoneCollectionComponent.create]. */
class PhoneCollectionComponentImpl : PhoneCollectionComponent {
    lateinit var chatRequestsProvider: Provider<chatapi.ChatApi>
    lateinit var featuresProvider: Provider<features.FeaturesProvider>
    lateinit var authManagerProvider: Provider<com.quavenor.core.manager.AuthManager>
    lateinit var countryRepositoryProvider: Provider<com.quavenor.core.data.repository.CountryRepository>
    lateinit var errorReportingModule: Provider<PhoneCache>
    lateinit var phoneCollectionFactoryProvider: Provider<CoreDependencies>
    lateinit var analyticsProvider: Provider<Analytics>
    lateinit var viewModelFactory: PhoneCollectionViewModelFactory

    /** The screen's view model (a new one on each call; the screen keeps it in its store). */
    val viewModelProvider: Provider<PhoneCollectionViewModel> get() = viewModelFactory

    class ChatRequestsProvider(private val deps: CoreDependencies) : Provider<chatapi.ChatApi> {
        override fun get(): chatapi.ChatApi = com.quavenor.core.microservices.chat.ChatRequests
    }

    class FeaturesDependencyProvider(private val deps: CoreDependencies) : Provider<features.FeaturesProvider> {
        override fun get(): features.FeaturesProvider = deps.featuresProvider()
    }

    class AuthManagerProvider(private val deps: CoreDependencies) : Provider<com.quavenor.core.manager.AuthManager> {
        override fun get(): com.quavenor.core.manager.AuthManager = deps.authManager()
    }

    class CountryRepositoryProvider(private val deps: CoreDependencies) : Provider<com.quavenor.core.data.repository.CountryRepository> {
        override fun get(): com.quavenor.core.data.repository.CountryRepository = deps.countryRepository()
    }

    /** The core set the phone's save use case is made from. */
    class PhoneCollectionFactoryProvider(private val deps: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = deps
    }

    class AnalyticsDependencyProvider(private val deps: CoreDependencies) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = deps.analytics()
    }

    /** The screen's navigation channel. */
    class NavigatorProvider(private val app: app.AppComponent) : Provider<NavigationState> {
        override fun get(): NavigationState = NavigationState()
    }
}

class PhoneCollectionViewModelFactory(
    private val chatRequests: Provider<chatapi.ChatApi>,
    private val features: Provider<features.FeaturesProvider>,
    private val authManager: Provider<com.quavenor.core.manager.AuthManager>,
    private val countryRepository: Provider<com.quavenor.core.data.repository.CountryRepository>,
    private val phoneCache: Provider<PhoneCache>,
    private val core: Provider<CoreDependencies>,
    private val analytics: Provider<Analytics>,
    private val stepViewModel: Provider<KycProfileStepViewModel>,
    private val navigation: Provider<NavigationChannel<NavigationState>>,
) : Provider<PhoneCollectionViewModel> {
    override fun get(): PhoneCollectionViewModel {
        val cache = phoneCache.get()
        return PhoneCollectionViewModel(
            chatRequests.get(),
            features.get(),
            authManager.get(),
            countryRepository.get(),
            cache,
            SavePhoneUseCase(chatRequests.get(), cache),
            com.quavenor.core.util.CountryResources.get(com.quavenor.config.Config.getInstance()),
            analytics.get(),
            stepViewModel.get(),
            navigation.get(),
        )
    }
}
