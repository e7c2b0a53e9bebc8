/*
 * Connects AppsFlyerLib to Rx streams through two processors. Uris pushed into deepLinkProcessor
 * become AppsFlyerInitResponse values when observeConversionData is subscribed, and each one is
 * also pushed into initResponseProcessor. initAppsFlyer runs InitOnSubscribe under a 20-second
 * timeout and pushes its result or error into the same processor. Observers read that processor
 * through getInitResponses.
 */
package com.quavenor.appsflyer

import android.content.Context
import android.net.Uri
import androidx.annotation.CheckResult
import com.appsflyer.AppsFlyerLib
import com.quavenor.appsflyer.data.MobileConversionData
import com.quavenor.appsflyer.lib.AppsFlyerException
import com.quavenor.config.Config
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.hor.app.IQHorApplication
import f8.InitOnSubscribe
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import logging.Logger

/**
 * Implementation of [AppsFlyerDelegate].
 */
class AppsFlyerDelegateImpl(val appsFlyerLib: AppsFlyerLib) : AppsFlyerDelegate {
    val initResponseProcessor: IQBehaviorProcessor<AppsFlyerInitResponse> = IQBehaviorProcessor.create()
    val deepLinkProcessor: IQBehaviorProcessor<Uri> = IQBehaviorProcessor.create()
    /**
     * hide() gives callers a plain Flowable, so they cannot push values into the processor.
     */
    private val initResponses: Flowable<AppsFlyerInitResponse> = initResponseProcessor.hide()

    /**
     * Each deep link's attribution parameters (aff_id, aff_track, aff_model) are read as
     * conversion data and passed on to the init responses as well.
     */
    override fun observeConversionData(): Flowable<*> {
        // The mapping and forwarding run once per subscriber. With no subscriber, deep links never
        // reach the init responses, and with two subscribers each Uri is forwarded twice.
        return deepLinkProcessor.map { uri -> AppsFlyerInitResponse(conversionData(uri), rawData(uri)) }
            .doOnNext(initResponseProcessor::onNext)
    }

    /**
     * Each name maps to its first value: for ?a=1&a=2, a maps to "1", and a null value becomes "".
     */
    private fun rawData(uri: Uri): Map<String, Any> =
        uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }

    /**
     * Missing parameters become empty strings, so a link without any aff_ parameter yields three
     * empty fields.
     */
    private fun conversionData(uri: Uri) = MobileConversionData(
        uri.getQueryParameter("aff_id").orEmpty(),
        uri.getQueryParameter("aff_track").orEmpty(),
        uri.getQueryParameter("aff_model").orEmpty()
    )

    override fun getInitResponses(): Flowable<AppsFlyerInitResponse> = initResponses

    override fun updateUninstallToken(appContext: Context, token: String) {
        appsFlyerLib.updateServerUninstallToken(appContext, token)
    }

    @CheckResult
    override fun initAppsFlyer(application: IQHorApplication): Completable {
        Logger.log("AppsFlyer init, current aff: ${Config.getInstance().affId}, ${Config.getInstance().affModel}")

        // Nothing starts until the returned Completable is subscribed. ignoreElement drops the
        // response for that caller, so only processor observers receive it.
        return Single.create(InitOnSubscribe(this, application))
            // Emits a timeout error when initialization takes longer than 20 seconds.
            .timeout(20L, TimeUnit.SECONDS, Schedulers.computation(), Single.error(AppsFlyerException.timeout()))
            // A failed or timed-out init also reaches getInitResponses observers.
            .doOnError(initResponseProcessor::onError)
            .doOnSuccess(initResponseProcessor::onNext)
            .ignoreElement()
    }

    override fun getAppsFlyerUid(appContext: IQHorApplication): String? = appsFlyerLib.getAppsFlyerUID(appContext.applicationContext)

    companion object
}
