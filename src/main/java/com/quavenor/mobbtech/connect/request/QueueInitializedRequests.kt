package com.quavenor.mobbtech.connect.request

import app.ApplicationProvider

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

import ge0.f

import ie0.a_2

import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.completable.h_2
import io.reactivex.internal.operators.flowable.f0_2
import io.reactivex.internal.operators.flowable.k
import io.reactivex.internal.operators.flowable.u

import java.lang.ref.WeakReference

import logging.Logger

import prefs.PrefsStoreFactory

/**
 * Holds the trade fragment only through a weak reference so a destroyed fragment is never kept
 * alive; steps that need it first call isFragmentAdded.
 */
class QueueInitializedRequests(fragment: TradeFragment) {

    companion object {
        val logTag: String = QueueInitializedRequests::class.java.name
    }

    /**
     * Set only at the end of subscribeToRequests; onStart uses it to choose between re-subscribing
     * and the first-start path.
     */
    private var initialized = false
    private val disposables = a_2()
    private val eventDisposables = a_2()
    private val fragmentRef = WeakReference(fragment)
    private var activityRef = WeakReference<TradeRoomActivity?>(null)
    private val companyInfoExecutor = CompanyInfoRequestExecutor(0)
    private val dataStore = PrefsStoreFactory.create(ApplicationProvider.from(CoreServices.getContext())).getAssetManager()
    private val assetSettingHelper = AssetSettingHelper.instance()

    /**
     * Returns false both when the fragment has been collected and when it is no longer attached,
     * logging either case.
     */
    fun isFragmentAdded(): Boolean {
        val fragment = fragmentRef.get()
        return if (fragment == null || !fragment.isAdded) {
            Logger.d(logTag, "trade fragment is not added", null)
            false
        } else true
    }

    /**
     * initialized becomes true even when the fragment is not added and the event stream
     * subscription is skipped.
     */
    fun subscribeToRequests() {
        ChatRequests.getManagerContactInfo()
            .m(AppSchedulers.bg)
            .h(AppSchedulers.ui)
            .k({
            }, {})

        if (isFragmentAdded()) {
            disposables.c(
                u(
                    AppEvents.processor.stream()
                        .v({ }, Functions.d, Functions.c)
                )
                    .q(AppSchedulers.bg)
                    .o({ }, { })
            )
        }

        // Clearing is posted to the ui scheduler, not done on the calling thread.
        AppSchedulers.ui.c {
            eventDisposables.clear()
        }

        // The accumulator always returns the previous value, so the result stays the empty seed
        // list whatever states arrive.
        disposables.c(
            f0_2(
                InstrumentFeatureHelper.getInstrumentsState()
                    .S(emptyList<Any?>(), { previous, _ -> previous })
            )
                .a0(AppSchedulers.bg)
                .V({ }, { })
        )

        initialized = true
    }

    /**
     * First start loads localization if needed, then waits for a session event; later starts only
     * re-run subscribeToRequests.
     */
    fun onStart() {
        if (initialized) {
            subscribeToRequests()
        } else {
            if (isFragmentAdded()) {
                val translator = CoreServices.getTranslator() as Translator
                if (!translator.isLoaded()) {
                    LocalizationLoader.load()
                        .o({ }, { })
                }
            }

            // Checked again because the first check only guards the localization load; without an
            // added fragment no session subscription is made.
            if (!isFragmentAdded()) return
            // waits for the first session event, then runs the country-specific request
            disposables.c(
                h_2(
                    k(
                        Core
                            .getInstance()
                            .getSessionManager()
                            .getSessionEvents()
                    )
                )
                    .d(
                        f.a(
                            CoreServices.getAccount().getCountryId()
                        )
                    )
                    .q(AppSchedulers.bg)
                    .m(AppSchedulers.ui)
                    .o({ }, { })
            )
        }
    }
}
