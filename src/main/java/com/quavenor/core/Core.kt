/*
 * Holds the app-wide dependencies that core code reads through one shared instance. Most members
 * are supplied by the implementation, while a few have defaults that hand back fixed objects
 * directly. The companion keeps the instance that init sets, so init must run before instance,
 * analytics() or getInstance() are read, and isInitialized lets callers check first. init also
 * starts listening for network changes and pushes each connected/disconnected value into
 * NetworkState.connectionProcessor.
 */
package com.quavenor.core

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import com.google.gson.Gson
import com.quavenor.appsflyer.AppsFlyerProviderImpl
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.util.MemoryConsumer
import com.quavenor.core.util.Translator
import com.quavenor.core.util.coroutine.AppCoroutineScopeProvider
import com.quavenor.hor.app.IQHorApplication
import di.AppSchedulers
import com.quavenor.core.manager.AuthManager
import ef.ConnectivityObserver
import ef.NetworkState
import ef.Storage
import features.FeaturesProvider
import gd.PurchaseAnalytics
import gd.TikTokAnalytics
import qc.SessionStore
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import le.CoreDependencies
import okhttp3.OkHttpClient

/**
 * The interface provides access to dependencies needed to work of Core lib.
 */
interface Core : BaseCore {

    val context: IQHorApplication

    val apiConfig: ApiConfig

    val featureFlags: FeaturesProvider

    val localCounter: AuthManager

    val coreComponent: CoreDependencies

    val coroutineScopeProvider: AppCoroutineScopeProvider

    val gson: Gson

    val analytics: IQAnalytics

    val logger: Logger

    val storage: Storage

    val preferences: SharedPreferences

    val httpClientBuilder: OkHttpClient.Builder

    /** The countries the app offers. */
    val countryRepository: com.quavenor.core.data.repository.CountryRepository
        get() = com.quavenor.welcome.countryselector.AppCountryRepository.instance

    /** The identity-check (KYC) service's requests. */
    fun kycRequests(): com.quavenor.core.microservices.kyc.KycRequests = com.quavenor.core.microservices.kyc.KycRequests.Impl

    /** The assets' expirations. */
    fun expirationRequests(): com.quavenor.core.data.requests.ExpirationRequests =
        com.quavenor.core.data.requests.ExpirationRequests.Impl

    val account: IQAccount

    val sessionManager: SessionStore

    val navigation: TikTokAnalytics

    val appsFlyerProvider: AppsFlyerProviderImpl

    val resourceProvider: PurchaseAnalytics

    /**
     * The default body does nothing, so a consumer is only kept where an implementation overrides
     * this.
     */
    fun registerMemoryConsumer(memoryConsumer: MemoryConsumer) {
    }

    /** How the app's shared streams behave (see [StreamConfig]). */
    fun streamConfig(): StreamConfig = StreamConfig()

    /**
     * Returns Translator itself as the value, so every caller gets that same object.
     */
    val defaultOptions
        get() = Translator

    companion object {

        /**
         * Tag for the error logs that init writes.
         */
        const val TAG = "Core"

        const val CLOSE_DELAY = 30_000

        /** The application's context. */
        @JvmStatic
        fun appContext(): android.content.Context = CoreServices.appContext()

        /**
         * Reading this before init assigns it throws UninitializedPropertyAccessException; a
         * second init replaces it.
         */
        lateinit var instance: Core

        /** The app's analytics. */
        @JvmStatic
        fun analytics(): IQAnalytics = instance.analytics

        /** The bus connection that account and live streams follow. */
        @JvmStatic
        fun socketConnectionState(): com.quavenor.core.manager.SocketManager2 = com.quavenor.core.manager.SocketManager

        /**
         * Returns the AuthManager object directly and does not read instance, so it works before
         * init.
         */
        @JvmStatic
        fun accountManager(): com.quavenor.core.manager.AuthManager = com.quavenor.core.manager.AuthManager

        /** [instance], under the name Java-style callers use. */
        @JvmName("instanceOf")
        fun getInstance(): Core = instance

        /**
         * Checks the lateinit field, so callers can test it without triggering the exception.
         */
        val isInitialized: Boolean
            get() = this::instance.isInitialized

        fun init(core: Core) {
            instance = core
            // The context comes from CoreServices, not from the core just passed in.
            val context = CoreServices.appContext()
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Flowable.create hands its emitter to this callback, which is how network events
            // reach the stream.
            val callback = ConnectivityObserver()
            // LATEST keeps only the newest pending value when the subscriber lags behind.
            val networkChanges = Flowable.create<Boolean>(
                { emitter -> callback.emitter = emitter },
                BackpressureStrategy.LATEST
            ).doOnSubscribe {
                // The callback is registered only once something subscribes.
                connectivityManager.registerDefaultNetworkCallback(callback)
            }.doFinally {
                // Runs on completion, error or cancellation, so the callback is always
                // unregistered when the stream ends.
                connectivityManager.unregisterNetworkCallback(callback)
            }.doOnError {
                // Only logs the error; it still travels on to the subscriber's error handler
                // below.
                Logger.logE(
                    TAG,
                    throwable = Throwable(
                        message = "Critical error (network listener)",
                        cause = it
                    )
                )
            }
            // publish the current state before listening for changes
            NetworkState.connectionProcessor.onNext(connectivityManager.activeNetworkInfo?.isConnected ?: false)
            // distinctUntilChanged turns true, true, false into true, false, but it only compares
            // values inside this stream, so the first callback value is passed on even when it
            // matches the state published above.
            networkChanges
                .subscribeOn(AppSchedulers.background)
                .distinctUntilChanged()
                .subscribe(
                    { NetworkState.connectionProcessor.onNext(it) },
                    {
                        Logger.logE(TAG, throwable = Throwable("Critical error (network listener subscription)", it))
                    }
                )
        }
    }
}
