package com.quavenor.hor.app

import android.app.Application
import android.content.SharedPreferences
import app.AppComponent
import app.AppComponentStore
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import com.quavenor.appsflyer.AppsFlyerDelegate
import com.quavenor.appsflyer.AppsFlyerProviderImpl
import com.quavenor.config.ServerSetting
import com.quavenor.core.Core
import com.quavenor.core.CoreGraph
import com.quavenor.core.IQAccount
import com.quavenor.core.Logger
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.analytics.StatAppLifecycleObserver
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.NetworkManager
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.util.coroutine.AppCoroutineScopeProvider
import com.quavenor.service.WebSocketAppLifecycleObserver
import com.quavenor.core.manager.AuthManager
import ef.Network
import ef.Storage
import education.VideoEducationRepository
import com.quavenor.core.manager.TimeManager
import features.FeaturesProvider
import gd.PurchaseAnalytics
import gd.TikTokAnalytics
import qc.SessionStore
import io.reactivex.Flowable
import le.CoreDependencies
import okhttp3.OkHttpClient
import startup.AppInitializer
import com.quavenor.videoeducation.model.VideoEducationManager

/**
 * The app's Application base, its app component (the feature components' store over the core's
 * dependency set), and the core the code reaches as `Core.instance` (and casts to this
 * class): on create it builds the core's object graph ([CoreGraph]), makes itself the core and
 * starts it (the bus connects, the clock follows the server, the feature toggles load); each core
 * service it gives is the graph's.
 */
abstract class IQHorApplication : Application(), Core, AppComponent by AppComponentStore({ Core.instance.coreComponent }) {

    /** The core's object graph; set in [onCreate]. */
    lateinit var graph: CoreGraph
        private set

    /** Takes [graph] as the core's object graph, stopping the one it had. */
    fun attachCore(graph: CoreGraph) {
        if (this::graph.isInitialized && this.graph !== graph) this.graph.stop()
        this.graph = graph
    }

    override fun onCreate() {
        super.onCreate()
        // the build's settings: a debuggable build is a debug one (its side menu shows Debug)
        com.quavenor.config.Config.instance = com.quavenor.config.Config(isDebug = applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0)
        CoreGraph.install(this, ::serverConfig)
        com.quavenor.core.microservices.transaction.TransactionRequests.coreDependencies = coreComponent
        com.quavenor.core.CommonRouter.instance = com.quavenor.app.AppCommonRouter
        com.quavenor.kyc.KycProvider.instance = com.quavenor.kyc.navigator.KycProviderImpl
        // the overnight-fee history sheet answers SwapScreens.overnightHistory
        com.quavenor.swap.ISwapHistoryModule.init(com.quavenor.portfolio.swap.history.SwapHistoryBottomSheet)
        NetworkManager.init()
        // launch and session records follow the process's start and stop
        ProcessLifecycleOwner.get().lifecycle.addObserver(StatAppLifecycleObserver())
        // the bus connects when the app comes to the foreground and disconnects when it goes to the background
        ProcessLifecycleOwner.get().lifecycle.addObserver(WebSocketAppLifecycleObserver(AuthManager, Network()))
        // the Facebook SDK, where it is set up, is fully initialised on the first start (with app events while analytics is on)
        ProcessLifecycleOwner.get().lifecycle.addObserver(com.quavenor.debugmenu.debugmenu.FacebookLifecycleObserver())
        // the device's push token is set up with the server on each connect (and again when it changes)
        f40.PushComponentBase.get(this).pushManager().init()
        // the video tutorials read the server's catalogue (fetched when a screen first asks for it)
        VideoEducationRepository.catalogs = Flowable.defer { VideoEducationManager.getVideoCatalogsStream() }
        // install attribution: the conversion data, or why there is none, goes out through the delegate's init responses
        appsFlyerDelegate.initAppsFlyer(this).onErrorComplete().subscribe()
        AppInitializer.complete()
    }

    override fun onTerminate() {
        if (this::graph.isInitialized) graph.stop()
        super.onTerminate()
    }

    /** The attribution SDK's delegate; its init starts with the app ([onCreate]). */
    val appsFlyerDelegate: AppsFlyerDelegate by lazy { AppsFlyerDelegate.create() }

    private var server: ApiConfig? = null

    /**
     * The server's addresses: the `quavenor.server` setting ([ServerSetting]) as it is now, else
     * [LOCAL_SERVER].
     */
    @Synchronized
    fun serverConfig(): ApiConfig {
        val baseUrl = ServerSetting.baseUrl(LOCAL_SERVER)
        return server?.takeIf { it.baseUrl == baseUrl } ?: ApiConfig(baseUrl).also { server = it }
    }

    override val context: IQHorApplication get() = this
    override val apiConfig: ApiConfig get() = graph.apiConfig
    override val featureFlags: FeaturesProvider get() = graph.featureFlags
    override val localCounter: AuthManager get() = graph.localCounter
    override val coreComponent: CoreDependencies get() = graph.coreComponent
    override val coroutineScopeProvider: AppCoroutineScopeProvider get() = graph.coroutineScopeProvider
    override val gson: Gson get() = graph.gson
    override val analytics: IQAnalytics get() = graph.analytics
    override val logger: Logger get() = graph.logger
    override val storage: Storage get() = graph.storage
    override val preferences: SharedPreferences get() = graph.preferences
    override val httpClientBuilder: OkHttpClient.Builder get() = graph.httpClientBuilder
    override val account: IQAccount get() = graph.account
    override val sessionManager: SessionStore get() = graph.sessionManager
    override val navigation: TikTokAnalytics get() = graph.navigation
    override val appsFlyerProvider: AppsFlyerProviderImpl get() = graph.appsFlyerProvider
    override val resourceProvider: PurchaseAnalytics get() = graph.resourceProvider

    override fun timeManager(): TimeManager = graph.timeManager()
    override fun observeFeatures(): Flowable<Map<String, Feature>> = graph.observeFeatures()
    override fun isFeatureEnabled(name: String): Boolean = graph.isFeatureEnabled(name)
    override fun getFeatureStatus(name: String): String = graph.getFeatureStatus(name)

    companion object {
        /** The server when no setting names one: the stand-in (stubs/standin/server) run on its own on this machine. */
        const val LOCAL_SERVER = "http://127.0.0.1:8088/"
    }
}
