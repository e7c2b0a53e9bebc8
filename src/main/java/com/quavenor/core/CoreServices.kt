/*
 * Gives static access to the core's services for code that has no injected dependencies. Each call
 * resolves its target at the moment it is made. Calls through graph find the CoreGraph either on
 * the application, when Core.instance is the IQHorApplication that CoreGraph.install attached the
 * graph to, or as Core.instance itself. The other calls read the Core interface on Core.instance
 * directly. None of this works before CoreGraph.install has run Core.init. Each group of names
 * returns the same object, so any alias can be used interchangeably.
 */
package com.quavenor.core

import assets.displayName
import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.google.gson.Gson
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.connect.IQBus
import com.quavenor.core.connect.compat.BusEventFactory
import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.connect.http.Http
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.util.Translator
import com.quavenor.hor.app.IQHorApplication
import com.quavenor.core.manager.TimeManager
import features.FeaturesProvider
import le.CoreDependencies
import okhttp3.OkHttpClient
import state.LoadState

/**
 * The service locator the app's code reaches the core through. Every name here points into the
 * one object graph set up by [Core.init] ([CoreGraph]).
 */
object CoreServices {

    /**
     * This is re-evaluated on every access and never cached, so it follows whatever Core.instance
     * is now. A core that is neither an IQHorApplication nor a CoreGraph fails the cast with a
     * ClassCastException.
     */
    private val graph: CoreGraph
        get() = when (val core = Core.instance) {
            is IQHorApplication -> core.graph
            else -> core as CoreGraph
        }

    // The core and the application

    @JvmStatic fun core(): Core = Core.instance
    @JvmStatic fun getCore(): Core = Core.instance
    /**
     * Returns the Dagger component built over CoreDependenciesHolder, not the graph. get(app)
     * instead asks the app component for its dependencies.
     */
    @JvmStatic fun dependencies(): CoreDependencies = graph.coreComponent

    /**
     * For a CoreGraph, this is the IQHorApplication the graph was built with.
     */
    @JvmStatic fun application(): Application = Core.instance.context
    @JvmStatic fun getApplication(): Application = application()

    /** The name [asset] is shown under. */
    @JvmStatic fun nameOf(asset: com.quavenor.core.microservices.trading.response.asset.Asset): String =
        asset.displayName()
    @JvmStatic fun app(): Application = application()
    @JvmStatic fun getApp(): Application = application()
    @JvmStatic fun get(): Application = application()

    /** The core's dependencies in the app graph [app]. */
    @JvmStatic fun get(app: app.AppComponent): CoreDependencies = app.coreDependencies()

    /**
     * Every context name returns the Application, so resources resolve against the application's
     * configuration and theme, not an activity's.
     */
    @JvmStatic fun appContext(): Context = application()
    @JvmStatic fun getAppContext(): Context = application()
    @JvmStatic fun getContext(): Context = application()
    /**
     * The JvmName is needed because this property's default Java getter, getContext(), would clash
     * with the getContext() function above.
     */
    @JvmStatic @get:JvmName("contextValue") val context: Context get() = application()

    // Services

    @JvmStatic fun analytics(): CoreAnalytics = graph.analytics
    @JvmStatic fun getAnalytics(): CoreAnalytics = graph.analytics

    /**
     * This is read again on each call. For a CoreGraph it is AuthManager's current account, or
     * Account.EMPTY when signed out.
     */
    @JvmStatic fun account(): IQAccount = Core.instance.account
    @JvmStatic fun getAccount(): IQAccount = Core.instance.account

    /**
     * For a CoreGraph this is the Gson that has GsonEnumAdapterFactory registered.
     */
    @JvmStatic fun getGson(): Gson = Core.instance.gson

    /**
     * CoreGraph calls its config lambda on every read, so two calls may return different
     * addresses.
     */
    @JvmStatic fun config(): ApiConfig = Core.instance.apiConfig
    @JvmStatic fun getConfig(): ApiConfig = Core.instance.apiConfig
    @JvmStatic fun appConfig(): ApiConfig = Core.instance.apiConfig

    @JvmStatic fun features(): FeaturesProvider = Core.instance.featureFlags
    @JvmStatic fun getFeatures(): FeaturesProvider = Core.instance.featureFlags
    @JvmStatic fun getFeatureFlags(): FeaturesProvider = Core.instance.featureFlags
    /** The server's switches as the socket delivers them. */
    @JvmStatic fun socket(): SocketValues = SocketValues(features())

    @JvmStatic fun timeManager(): TimeManager = Core.instance.timeManager()
    @JvmStatic fun time(): TimeManager = Core.instance.timeManager()
    @JvmStatic fun getTimeProvider(): TimeManager = Core.instance.timeManager()
    /**
     * Each call makes a new LoadState over the same clock.
     */
    @JvmStatic fun loadState(): LoadState = LoadState(Core.instance.timeManager())

    @JvmStatic fun translator(): Translator = Translator
    @JvmStatic fun getTranslator(): Translator = Translator

    /**
     * There is one CrashReporter per graph; all three names return it.
     */
    @JvmStatic fun errorReporter(): CrashReporter = graph.crashReporter
    @JvmStatic fun getErrorReporter(): CrashReporter = graph.crashReporter
    @JvmStatic fun getCrashReporter(): CrashReporter = graph.crashReporter

    @JvmStatic fun getUrlResolver(): UrlResolver = graph.urlResolver
    @JvmStatic fun imageUrls(): UrlResolver = graph.urlResolver

    /**
     * This comes from Http rather than the graph, so it stays the same across graph reinstalls.
     */
    @JvmStatic fun getHttpClient(): OkHttpClient = Http.client()

    // The bus: commands, events and its connection

    @JvmStatic fun bus(): IQBus = graph.bus
    /**
     * All nine request names return the graph's single BusRequestFactory.
     */
    @JvmStatic fun connection(): BusRequestFactory = graph.requests
    @JvmStatic fun requests(): BusRequestFactory = graph.requests
    @JvmStatic fun requestManager(): BusRequestFactory = graph.requests
    @JvmStatic fun getRequestManager(): BusRequestFactory = graph.requests
    @JvmStatic fun busRequests(): BusRequestFactory = graph.requests
    @JvmStatic fun builderFactory(): BusRequestFactory = graph.requests
    @JvmStatic fun requestFactory(): BusRequestFactory = graph.requests
    @JvmStatic fun getRequestFactory(): BusRequestFactory = graph.requests
    @JvmStatic fun getBusRequestFactory(): BusRequestFactory = graph.requests

    /**
     * All five event names return the graph's single BusEventFactory.
     */
    @JvmStatic fun events(): BusEventFactory = graph.events
    @JvmStatic fun eventManager(): BusEventFactory = graph.events
    @JvmStatic fun getEventBuilderFactory(): BusEventFactory = graph.events
    @JvmStatic fun getEventFactory(): BusEventFactory = graph.events
    @JvmStatic fun getEventBus(): BusEventFactory = graph.events

    // Resources

    @JvmStatic fun getString(@StringRes resId: Int): String = appContext().getString(resId)
    @JvmStatic fun string(@StringRes resId: Int): String = getString(resId)
    /**
     * A call with no arguments resolves to the non-vararg getString above, which Kotlin prefers
     * over the vararg form.
     */
    @JvmStatic fun getString(@StringRes resId: Int, vararg args: Any?): String = appContext().getString(resId, *args)
    @JvmStatic fun formatString(@StringRes resId: Int, vararg args: Any?): String = appContext().getString(resId, *args)

    /** A dimension in whole pixels. */
    @JvmStatic fun dimen(@DimenRes resId: Int): Int = appContext().resources.getDimensionPixelSize(resId)
    /**
     * getDimensionPixelSize rounds the value and keeps any non-zero size at least one pixel, so
     * 0.3 px becomes 1. dimenPx returns 0.3 unchanged.
     */
    @JvmStatic fun getDimen(@DimenRes resId: Int): Int = dimen(resId)
    /** A dimension in pixels, unrounded. */
    @JvmStatic fun dimenPx(@DimenRes resId: Int): Float = appContext().resources.getDimension(resId)

    /**
     * Context.getColor resolves theme-dependent colours against the application's theme.
     */
    @JvmStatic fun getColor(@ColorRes resId: Int): Int = appContext().getColor(resId)
    @JvmStatic fun color(@ColorRes resId: Int): Int = getColor(resId)

    @JvmStatic fun showToast(text: CharSequence) {
        Toast.makeText(appContext(), text, Toast.LENGTH_SHORT).show()
    }

    /**
     * The string is looked up first, then shown as a short toast.
     */
    @JvmStatic fun showToast(@StringRes resId: Int) = showToast(getString(resId))

    /** A toast for [duration] (Toast.LENGTH_SHORT 0 or LENGTH_LONG 1). */
    @JvmStatic fun showMessage(duration: Int, text: CharSequence) {
        // The duration goes to Toast unchanged. This differs from Analytics.showMessage, which
        // maps 1 to long and every other value to short.
        Toast.makeText(appContext(), text, duration).show()
    }

    @JvmStatic fun depositRouter(): com.quavenor.deposit.DepositRouter = com.quavenor.deposit.DepositRouter
}
