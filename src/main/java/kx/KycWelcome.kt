/*
 * Wires the KYC welcome dialog by hand. Small Provider classes hand out parts of CoreDependencies
 * and the trade room's KycProvider, NavigatorFactory turns the KycProvider into a
 * KycWelcomeNavigator, and KycWelcomeViewModelFactory joins the navigator, analytics, features and
 * popup manager into one KycWelcomeViewModel per params. The view model does not navigate itself:
 * it posts a lambda from the navigator, and the observing fragment runs that lambda with itself.
 * KycWelcomeAfterRegistration queues the dialog as a popup, and onActionTaken closes the popup by
 * the id of one built from the same params.
 */
package kx

import androidx.core.os.bundleOf
import com.quavenor.core.ResourceProvider
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.KycBuilder
import com.quavenor.kyc.KycProvider
import com.quavenor.kyc.welcome.KycWelcomeComponent
import com.quavenor.kyc.welcome.KycWelcomeParams
import com.quavenor.kyc.welcome.KycWelcomeResult
import com.quavenor.kyc.welcome.StartKycEntryPoint
import com.quavenor.popups_api.PopupManager
import com.google.gson.JsonObject
import features.FeaturesProvider
import javax.inject.Provider
import le.CoreDependencies
import lx.KycWelcomeViewModelAssistedFactory
import n7.TradeRoomDependencies
import livedata.LiveEvent
import unnamed.ClassNames

/** The welcome dialog's graph, wired by hand in [KycWelcomeComponent.get]. */
internal class KycWelcomeComponentImpl : KycWelcomeComponent() {

    /**
     * This must be set before getWelcomeNavigator is first called, because reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactoryProvider: Provider<KycWelcomeViewModelAssistedFactory>

    /**
     * This calls get on the provider each time, so whether callers share one factory depends on
     * that provider.
     */
    override fun getWelcomeNavigator(): KycWelcomeViewModelAssistedFactory = viewModelFactoryProvider.get()

    /**
     * It hands back the very CoreDependencies it was built with, as TradingDependencyProvider also
     * does.
     */
    class CoreDependencyProvider(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = core
    }

    /**
     * It asks the trade room for its KycProvider on every get.
     */
    class TradeRoomDependencyProvider(private val tradeRoom: TradeRoomDependencies) : Provider<KycProvider> {
        override fun get(): KycProvider = tradeRoom.kycProvider()
    }

    class TradingDependencyProvider(private val trading: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = trading
    }

    /** The popup queue the welcome popup stands in. */
    class SharedDependencyProvider(private val core: CoreDependencies) : Provider<PopupManager> {
        /**
         * The core is not read here, and every call returns the same PopupManagerImpl object.
         */
        override fun get(): PopupManager = com.quavenor.popups_impl.PopupManagerImpl
    }

    class AnalyticsDependencyProvider(private val core: CoreDependencies) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = core.analytics()
    }

    class FeaturesDependencyProvider(private val core: CoreDependencies) : Provider<FeaturesProvider> {
        override fun get(): FeaturesProvider = core.featuresProvider()
    }

    class ResourcesDependencyProvider(private val core: CoreDependencies) : Provider<ResourceProvider> {
        override fun get(): ResourceProvider = core.resourceProvider()
    }
}

/**
 * The first trade room after a registration (the account's registration launch) queues the KYC
 * welcome from [StartKycEntryPoint.AfterRegistrationEntryPoint], once: the launch flag is spent.
 */
internal object KycWelcomeAfterRegistration {
    fun push(popups: PopupManager) {
        val prefs = com.quavenor.core.data.prefs.CrossLogoutUserPrefs.forCurrentUser
        // Only a registration launch goes on. The flag is written false before the push, so the
        // popup is queued at most once, even if the push fails.
        if (!prefs.isRegistrationLaunch) return
        prefs.storage.writeBoolean("isRegistrationLaunch", false)
        val params = KycWelcomeParams(StartKycEntryPoint.AfterRegistrationEntryPoint, null, null)
        // onErrorComplete turns a failed push into completion, so the subscription ends without an
        // error.
        popups.pushPopup(com.quavenor.popups_api.KycWelcomePopup(params)).onErrorComplete().subscribe()
    }
}

/** Where the welcome dialog's buttons lead: both close the dialog; Verify starts the KYC flow. */
internal class KycWelcomeNavigator(private val kycProvider: KycProvider) {

    /** Later: the dialog closes with a [KycWelcomeResult] of Later clicked; verification is put off. */
    fun later(entryPoint: StartKycEntryPoint, assetId: Int?, instrumentType: InstrumentType?): (IQFragment) -> Unit = { f ->
        f.parentFragmentManager.setFragmentResult(KycWelcomeResult.KEY, bundleOf(KycWelcomeResult.KEY to KycWelcomeResult(isLaterClicked = true)))
        f.close()
    }

    /**
     * Verify now: the KYC flow; with `kyc-change-order-steps` on ([changeOrderSteps]) the flow starts
     * at its first step without the intro.
     */
    fun verify(changeOrderSteps: Boolean): (IQFragment) -> Unit = { f ->
        val host = f.requireActivity()
        f.close()
        kycProvider.startKycFromContext(host, KycBuilder().apply { skipIntro = changeOrderSteps })
    }
}

/**
 * Only the tradeRoom provider is read; core, trading and shared are held but never used.
 */
internal class NavigatorFactory(
    private val core: Provider<CoreDependencies>,
    private val tradeRoom: Provider<KycProvider>,
    private val trading: Provider<CoreDependencies>,
    private val shared: Provider<PopupManager>,
) : Provider<KycWelcomeNavigator> {
    override fun get(): KycWelcomeNavigator = KycWelcomeNavigator(tradeRoom.get())
}

/** The welcome dialog's events. */
internal class KycWelcomeAnalytics(val iqAnalytics: EventLog) {

    class EventLog(private val analytics: IQAnalytics) {
        /**
         * This passes params first and the name second to trackEvent.
         */
        fun logEvent(params: JsonObject, name: String) = analytics.trackEvent(params, name)
    }

    /**
     * directionName is an expression when, so it must cover every entry point. Buy and Sell are
     * matched by type and the other two as single objects; for example,
     * AfterRegistrationEntryPoint gives after_registration.
     */
    companion object {
        /** The `direction_name` of an entry point. */
        fun directionName(entryPoint: StartKycEntryPoint): String = when (entryPoint) {
            is StartKycEntryPoint.BuyEntryPoint -> "buy"
            is StartKycEntryPoint.SellEntryPoint -> "sell"
            StartKycEntryPoint.AssetBlockEntryPoint -> "asset_block"
            StartKycEntryPoint.AfterRegistrationEntryPoint -> "after_registration"
        }
    }
}

internal class KycWelcomeViewModel(
    val navigator: KycWelcomeNavigator,
    val analytics: KycWelcomeAnalytics,
    val featureFlags: FeaturesProvider,
    private val popups: PopupManager,
    val params: KycWelcomeParams,
) : androidx.lifecycle.ViewModel() {

    /**
     * This carries navigation lambdas for the observing fragment to run with itself. The verify
     * lambda reads the activity before it closes the fragment, so the KYC flow still gets a host.
     */
    val navigation = LiveEvent<(IQFragment) -> Unit>()

    /** The user answered the welcome: its popup leaves the queue. */
    fun onActionTaken() {
        // A successful close is ignored, and a failed one is only logged as a warning under TAG.
        popups.closePopup(com.quavenor.popups_api.KycWelcomePopup(params).id)
            .subscribe({}, { android.util.Log.w(TAG, "close welcome popup", it) })
    }

    /** Verify now, once the flag `kyc-change-order-steps` is read. */
    fun onVerify(changeOrderSteps: Boolean) = navigation.postValue(navigator.verify(changeOrderSteps))

    companion object {
        val TAG: String = ClassNames.nameOf(KycWelcomeViewModel::class)
    }
}

internal class KycWelcomeViewModelFactory(
    private val navigator: Provider<KycWelcomeNavigator>,
    private val analytics: Provider<KycWelcomeAnalytics>,
    private val features: Provider<FeaturesProvider>,
    private val resources: Provider<ResourceProvider>,
    private val shared: Provider<PopupManager>,
) {
    /**
     * This reads every provider except resources on each call, so each view model gets whatever
     * the providers give at that time.
     */
    fun create(params: KycWelcomeParams) =
        KycWelcomeViewModel(navigator.get(), analytics.get(), features.get(), shared.get(), params)
}
