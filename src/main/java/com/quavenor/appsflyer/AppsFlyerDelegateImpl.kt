package com.quavenor.appsflyer

import android.content.Context
import android.net.Uri
import androidx.annotation.CheckResult
import androidx.compose.material3.j0_2
import androidx.navigation.compose.w
import com.appsflyer.AppsFlyerLib
import com.quavenor.appsflyer.lib.AppsFlyerException
import com.quavenor.config.Config
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.deposit.dark.cashout.domain.FunctionAdapter
import com.quavenor.hor.app.IQHorApplication
import com.quavenor.instrument.confirmation.new_vertical_confirmation.ConsumerAdapter
import com.quavenor.view.toppanel.ConsumerWrapper
import f8.InitOnSubscribe
import f8.UseCase2
import ge0.Single
import hy.Logger
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.h_2
import io.reactivex.internal.operators.flowable.k
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.internal.operators.single.SingleTimeout
import java.util.concurrent.TimeUnit

/**
 * Implementation of [AppsFlyerDelegate].
 */
class AppsFlyerDelegateImpl(val appsFlyerLib: AppsFlyerLib) : AppsFlyerDelegate {
    /**
     * initAppsFlyer feeds this with each init response through onNext and with init failures
     * through onError.
     */
    val initResponseProcessor: IQBehaviorProcessor<AppsFlyerInitResponse> = IQBehaviorProcessor.create()
    val deepLinkProcessor: IQBehaviorProcessor<Uri> = IQBehaviorProcessor.create()
    /**
     * Built once, so getInitResponses returns the same instance on every call.
     */
    val initResponses: k<AppsFlyerInitResponse> = k(initResponseProcessor)

    override fun observeConversionData(): h_2<*> {
        return deepLinkProcessor.y(FunctionAdapter(w(4), 3))
            .v(UseCase2(j0_2(this, 5), 0), Functions.d, Functions.c)
    }

    override fun getInitResponses(): k<AppsFlyerInitResponse> = initResponses

    override fun updateUninstallToken(appContext: Context, token: String) {
        appsFlyerLib.updateServerUninstallToken(appContext, token)
    }

    @CheckResult
    override fun initAppsFlyer(application: IQHorApplication): io.reactivex.internal.operators.completable.h_2<*> {
        // Logs the affiliate values Config holds at the moment initialization is requested.
        Logger.log("AppsFlyer init, current aff: ${Config.getInstance().affId}, ${Config.getInstance().affModel}")

        // Nothing runs until the returned completable is subscribed; @CheckResult flags callers
        // that drop it.
        val create = SingleCreate(InitOnSubscribe(this, application))
        val unit = TimeUnit.SECONDS
        // Emits a timeout error when initialization takes longer than 20 seconds.
        val fallback = Single.error<AppsFlyerInitResponse>(AppsFlyerException.timeout())
        val scheduler = re0.a_2.b
        ne0.a_2.b(unit, "unit is null")
        ne0.a_2.b(scheduler, "scheduler is null")
        val timeout = SingleTimeout(create, 20L, unit, scheduler, fallback)
        // Passes initResponseProcessor.onError as the handler, so a failed or timed-out init also
        // reaches getInitResponses observers.
        val withErrorHandler = io.reactivex.internal.operators.single.d(
            timeout,
            ConsumerAdapter(initResponseProcessor::onError, 3)
        )
        // A successful response goes to initResponseProcessor.onNext; the caller only sees
        // completion, not the response itself.
        return androidx.appcompat.widget.a_2.c(
            withErrorHandler.d(ConsumerWrapper(initResponseProcessor::onNext, 1)),
            "ignoreElement(...)"
        )
    }

    override fun getAppsFlyerUid(appContext: IQHorApplication): String? = appsFlyerLib.getAppsFlyerUID(appContext.applicationContext)

    companion object
}
