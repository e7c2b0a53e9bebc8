/*
 * Runs email registration as one Rx chain. A result found by findCompletedRegistration ends it
 * early. Otherwise it waits for the first AppsFlyer update and then either ends a trial or
 * registers. After that it sends the marketing phone and maps the auth result. Work is subscribed
 * on the background scheduler, and the outcome reaches onRegistered or onRegistrationError on the
 * UI scheduler.
 */
package com.quavenor.welcome.register.email

import android.annotation.SuppressLint
import android.util.Log
import authresult.AuthResult
import com.quavenor.appsflyer.AppsFlyerTracker
import com.quavenor.core.authManager
import com.quavenor.core.manager.model.EndTrialAuthInfo
import com.quavenor.core.manager.model.Identifier
import com.quavenor.core.manager.model.RegisterAuthInfo
import com.quavenor.welcome.marketingphone.SendMarketingPhoneUseCaseImpl
import com.quavenor.welcome.phone.IdentifierInputViewModel
import com.quavenor.welcome.register.BaseRegistrationViewModel
import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.rxkotlin.subscribeBy
import extensions.classTag
import kotlin.properties.Delegates

class EmailRegistrationViewModel : BaseRegistrationViewModel() {
    lateinit var identifierInputViewModel: IdentifierInputViewModel
    private val marketingPhoneUseCase = SendMarketingPhoneUseCaseImpl()
    /**
     * Delegates.notNull throws IllegalStateException if this is read before being set, and
     * register reads it while building the chain.
     */
    var isTrialEnding: Boolean by Delegates.notNull()

    @SuppressLint("CheckResult")
    fun register(identifier: Identifier, password: String, countryId: Long?, phone: String?, depositHash: String?) {
        progress.value = true

        // emits a result when no new registration is needed
        val existingResult = Maybe.fromCallable<AuthResult> { findCompletedRegistration(identifier, password) }

        // waits for the first AppsFlyer update; its failure does not stop the registration
        val appsflyerReady = AppsFlyerTracker.dataUpdates
            .observeOn(AppSchedulers.background)
            .firstOrError()
            .ignoreElement()
            .onErrorResumeNext { Completable.complete() }

        // The branch is fixed when register is called, not when the chain is subscribed.
        val registerAuth = if (isTrialEnding) {
            val endTrialAuthInfo = EndTrialAuthInfo(identifier, password, true, null, null, null)
            authManager().endTrial(endTrialAuthInfo).flatMap { result -> finishTrial(result) }
        } else {
            val registerAuthInfo = RegisterAuthInfo(identifier, password, true, countryId, null, null, depositHash)
            authManager().register(registerAuthInfo, null)
        }

        val registration = registerAuth
            .doOnSuccess { result -> onAuthorized(result) }
            .flatMap { result -> marketingPhoneUseCase.execute(phone).toSingleDefault(result) }
            .map { result -> toRegistrationResult(result) }
            .doOnError { error -> Log.w(TAG, error) }

        // The fallback is subscribed only when existingResult is empty. So when an earlier
        // registration is found, neither the AppsFlyer wait nor the auth Single runs.
        existingResult.switchIfEmpty(appsflyerReady.andThen(registration))
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = { error -> onRegistrationError(error) },
                onSuccess = { result -> onRegistered(identifier, result) }
            )
    }

    companion object {
        val TAG: String = classTag(EmailRegistrationViewModel::class)
    }
}
