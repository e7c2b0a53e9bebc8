package com.quavenor.core

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quavenor.appsflyer.AppsFlyerProviderImpl
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.connect.WebSocketBus
import com.quavenor.core.connect.compat.BusEventFactory
import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.connect.http.Http
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.features.FeaturesManager
import com.quavenor.core.features.toggles.TogglesImpl
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.util.coroutine.AppCoroutineScopeProvider
import com.quavenor.hor.app.IQHorApplication
import com.quavenor.core.manager.AuthManager
import ef.Storage
import com.quavenor.core.manager.TimeManager
import features.FeaturesProvider
import gd.PurchaseAnalytics
import gd.TikTokAnalytics
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import le.CoreDependencies
import le.CoreDependenciesHolder
import network.ConnectDependencies
import okhttp3.OkHttpClient
import qc.SessionStore
import com.quavenor.core.connect.bus.IQBusState

/**
 * The core's one object graph: the bus and its command and event builders, the clock, the
 * feature toggles, analytics, Gson, storage and the signed-in account. The Application builds it
 * and hands it to [Core.init] through [install]; [start] connects the bus, keeps the clock in step
 * with the server and loads the feature toggles each time the bus connects.
 */
open class CoreGraph(
    final override val context: IQHorApplication,
    private val config: () -> ApiConfig
) : Core, CoreDependencies {

    constructor(context: IQHorApplication, apiConfig: ApiConfig) : this(context, { apiConfig })

    /** The server's addresses, as [config] gives them now (the bus reads them again on each connect). */
    final override val apiConfig: ApiConfig
        get() = config()

    override val gson: Gson = GsonBuilder().registerTypeAdapterFactory(com.quavenor.core.util.GsonEnumAdapterFactory()).create()

    override val featureFlags: FeaturesProvider = FeaturesManager

    override val localCounter: AuthManager
        get() = AuthManager

    /** The core component (Dagger, over [CoreModule] and the services module) built from this graph's dependency set. */
    override val coreComponent: CoreDependencies = CoreComponent.create(CoreDependenciesHolder(this))

    override val coroutineScopeProvider: AppCoroutineScopeProvider = AppCoroutineScopeProvider.createDefault()

    override val analytics: CoreAnalytics = CoreAnalytics()

    val bus: WebSocketBus = WebSocketBus({ apiConfig.busUrl }, gson, { timeManager.getLocalTime() })

    private val connectDependencies = ConnectDependencies(bus, bus)

    val requests: BusRequestFactory = BusRequestFactory(connectDependencies) { gson }

    val events: BusEventFactory = BusEventFactory(bus, connectDependencies.interceptor)

    override val logger: Logger = Logger(bus)

    override val storage: Storage = Storage(context.filesDir)

    override val preferences: SharedPreferences = context.getSharedPreferences("core", Context.MODE_PRIVATE)

    override val httpClientBuilder: OkHttpClient.Builder
        get() = Http.clientBuilder

    /** The signed-in account as its profile last came ([AuthManager]), or the signed-out one. */
    override val account: IQAccount
        get() = AuthManager.getAccountOrEmpty()

    override val sessionManager: SessionStore = SessionStore

    override val navigation: TikTokAnalytics = TikTokAnalytics()

    override val appsFlyerProvider: AppsFlyerProviderImpl = AppsFlyerProviderImpl()

    override val resourceProvider: PurchaseAnalytics = com.quavenor.analytics.PurchaseAnalyticsImpl(context, navigation, featureFlags)

    val crashReporter = CrashReporter()

    val urlResolver = UrlResolver { apiConfig }

    private val timeManager = TimeManager()

    private val running = CompositeDisposable()

    override fun timeManager(): TimeManager = timeManager

    override fun observeFeatures(): Flowable<Map<String, Feature>> = featureFlags.observeFeatures()

    override fun isFeatureEnabled(name: String): Boolean = featureFlags.isEnabled(name)

    override fun getFeatureStatus(name: String): String = featureFlags.getFeatureStatus(name) ?: "disabled"

    /** Connects the bus, follows the server's clock and loads the feature toggles on each connect. */
    open fun start() {
        timeManager.follow(bus)
        running.add(
            TogglesImpl().subscribeChanges(
                bus.observeState()
                    .filter { it == IQBusState.CONNECTED }
                    .switchMapMaybe { FeaturesManager.load(requests).toMaybe().onErrorComplete() }
            )
        )
        bus.connect()
    }

    /** Disconnects the bus and stops what [start] began. */
    open fun stop() {
        running.clear()
        bus.disconnect()
    }

    companion object {
        /**
         * Builds the graph for the application, makes the application the core ([Core.init], the
         * application gives the graph's services) and starts it; a graph the application had is
         * stopped first.
         */
        @JvmStatic
        fun install(app: IQHorApplication, apiConfig: ApiConfig): CoreGraph = install(app) { apiConfig }

        @JvmStatic
        fun install(app: IQHorApplication, config: () -> ApiConfig): CoreGraph {
            val graph = CoreGraph(app, config)
            app.attachCore(graph)
            Core.init(app)
            graph.start()
            return graph
        }
    }
}
