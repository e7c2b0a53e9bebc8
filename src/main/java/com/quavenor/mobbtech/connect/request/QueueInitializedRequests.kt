/*
 * Ties a set of background subscriptions to the life of a trade fragment, which it holds only
 * weakly. Once subscribeToRequests has set the initialized flag, each onStart clears the held
 * subscriptions and subscribes again. Before that, onStart loads localization when the translator
 * is not loaded yet, then waits for the first session event before emitting the account's country
 * id. subscribeToRequests also sends each loaded instrument type's assets to the shared asset
 * helper. Both the app event subscription and the session wait run only while the fragment is
 * attached.
 */
package com.quavenor.mobbtech.connect.request

import app.ApplicationProvider
import assets.AssetManager

import com.quavenor.activity.TradeRoomActivity
import com.quavenor.core.Core
import com.quavenor.core.CoreServices
import com.quavenor.core.features.instrument.InstrumentFeatureHelper
import com.quavenor.core.localization.LocalizationLoader
import com.quavenor.core.microservices.chat.ChatRequests
import com.quavenor.core.microservices.core.executors.CompanyInfoRequestExecutor
import com.quavenor.core.util.Translator
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.hor.helpers.AssetSettingHelper

import di.AppSchedulers

import events.AppEvents

import io.reactivex.Flowable

import io.reactivex.disposables.CompositeDisposable


import java.lang.ref.WeakReference

import logging.Logger

import prefs.PrefsStoreFactory

class QueueInitializedRequests(fragment: TradeFragment) {

    companion object {
        val logTag: String = QueueInitializedRequests::class.java.name
    }

    /**
     * Set only by subscribeToRequests; it decides whether onStart resubscribes or takes the
     * first-start path.
     */
    private var initialized = false
    /**
     * Holds the subscriptions that onStart clears before it calls subscribeToRequests again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Cleared on the UI scheduler on every subscribeToRequests call.
     */
    private val eventDisposables = CompositeDisposable()
    /**
     * Weak, so this object does not keep the fragment alive; once the fragment is collected, get()
     * returns null and isFragmentAdded reports false.
     */
    private val fragmentRef = WeakReference(fragment)
    private var activityRef = WeakReference<TradeRoomActivity?>(null)
    private val companyInfoExecutor = CompanyInfoRequestExecutor(0)
    private val dataStore = PrefsStoreFactory.get(ApplicationProvider.from(CoreServices.getContext())).assetManager()
    private val assetSettingHelper = AssetSettingHelper.instance()

    /**
     * Returns true only when the fragment is still referenced and attached, and logs when it is
     * not.
     */
    fun isFragmentAdded(): Boolean {
        val fragment = fragmentRef.get()
        return if (fragment == null || !fragment.isAdded) {
            Logger.d(logTag, "trade fragment is not added", null)
            false
        } else true
    }

    fun subscribeToRequests() {
        ChatRequests.getClientManagerContactInfo()
            .subscribeOn(AppSchedulers.bg)
            .observeOn(AppSchedulers.ui)
            .subscribe({
            }, {})

        // The app event stream is subscribed only while the fragment is attached, so a detached
        // fragment gets no new event subscription.
        if (isFragmentAdded()) {
            disposables.add(
                AppEvents.processor.stream()
                    .doOnNext { }.ignoreElements()
                    .subscribeOn(AppSchedulers.bg)
                    .subscribe({ }, { })
            )
        }

        // The clear is posted to the UI scheduler, so it runs later rather than inside this call.
        AppSchedulers.ui.scheduleDirect {
            eventDisposables.clear()
        }

        // The assets of each instrument type the account may trade reach the asset helper as they
        // load and change (it builds the trade room's tabs once every enabled type has come); a
        // type switched off is no longer followed.
        disposables.add(
            InstrumentFeatureHelper.getInstrumentsState()
                .switchMap { state ->
                    Flowable.merge(state.instruments.map { type -> AssetManager.Default.getAssets(type).map { type to it } })
                }
                .subscribeOn(AppSchedulers.bg)
                .subscribe({ (type, assets) -> assetSettingHelper.updateAssets(type, assets) }, { })
        )

        // From here on, each onStart clears and resubscribes instead of taking the first-start
        // path.
        initialized = true
    }

    fun onStart() {
        if (initialized) {
            // Clearing first disposes the previous instrument subscription, so assets are not
            // delivered twice once subscribeToRequests adds a new one.
            disposables.clear()
            subscribeToRequests()
        } else {
            if (isFragmentAdded()) {
                // The cast throws ClassCastException if the translator service is not a
                // Translator.
                val translator = CoreServices.getTranslator() as Translator
                if (!translator.isLoaded()) {
                    LocalizationLoader.load()
                        .subscribe({ }, { })
                }
            }

            // Nothing is queued when the fragment is detached or collected. Flowable.just reads
            // countryId when the chain is built, during onStart, not after the session event. If
            // the session stream ends without an event, firstElement completes empty and the
            // country id is still emitted.
            if (!isFragmentAdded()) return
            // waits for the first session event, then runs the country-specific request
            disposables.add(
                Core
                    .getInstance()
                    .sessionManager
                    .getSessionEvents()
                    .firstElement().ignoreElement()
                    .andThen(
                        Flowable.just(
                            CoreServices.getAccount().countryId
                        )
                    )
                    .subscribeOn(AppSchedulers.bg)
                    .observeOn(AppSchedulers.ui)
                    .subscribe({ }, { })
            )
        }
    }
}
