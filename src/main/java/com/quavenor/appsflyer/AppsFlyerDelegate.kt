package com.quavenor.appsflyer

import android.content.Context
import androidx.annotation.CheckResult
import com.appsflyer.AppsFlyerLib
import com.quavenor.hor.app.IQHorApplication
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Delegate for control [AppsFlyerLib] features.
 */
interface AppsFlyerDelegate {

    /**
     * Observes data from the deep link processor.
     */
    fun observeConversionData(): Flowable<*>

    /**
     * Observes AppsFlyer init responses.
     */
    fun getInitResponses(): Flowable<AppsFlyerInitResponse>

    /**
     * Updates Uninstall Token to server.
     */
    fun updateUninstallToken(appContext: Context, token: String)

    /**
     * Initializes AppsFlyer.
     */
    @CheckResult
    fun initAppsFlyer(application: IQHorApplication): Completable

    /**
     * Returns the AppsFlyer UID of the device.
     */
    fun getAppsFlyerUid(appContext: IQHorApplication): String?

    companion object {
        // All delegates from here share the process-wide AppsFlyerLib instance.
        fun create(): AppsFlyerDelegate = AppsFlyerDelegateImpl(AppsFlyerLib.getInstance())
    }
}
