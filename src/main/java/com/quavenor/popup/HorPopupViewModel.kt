/*
 * View model that manages popups for an activity: it keeps a queue of runnables keyed by string
 * tags with a priority, a processor that publishes popups as they are enqueued, and a lazily built
 * stream of the server popup list merged with updates. Callers enqueue runnables directly or
 * through enqueuePopup, which publishes the popup and skips ids already queued. sendPopupEvent
 * reports an event to the server and removes the popup from the queue. When the view model is
 * cleared, only the head of the queue is kept. Anchor loading waits for assets, then hands each
 * popup found to a callback; the margin callbacks store popups in preferences.
 */
package com.quavenor.popup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

import ob.AppConfig

import assets.AssetRepository


import callbacks.FunctionConsumer
import callbacks.PopupResponseMappers

import com.google.gson.JsonObject
import com.quavenor.core.connect.defaultParser
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.data.repository.GeneralRepository
import com.quavenor.core.ext.requireFragmentActivity
import com.quavenor.core.microservices.popupserver.response.PopupAnchor
import com.quavenor.core.microservices.popupserver.response.PopupFormat
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.popups_api.PopupPriority
import com.quavenor.core.microservices.popupserver.response.PopupServer

import delegates.ReferenceDelegate

import handlers.AnchorErrorHandler

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

import java.util.concurrent.TimeUnit

import loaders.AnchorPopupsLoader

import logging.Logger

import popupflow.PopupAddedMapper
import popupflow.PopupListener
import popupflow.PopupTransforms
import popupflow.PopupsByFormatLiveData

import popupqueue.PopupQueue



import requests.Request

import runnables.PopupRunnable

import schedulers.IoScheduler

import viewmodel.BaseViewModel

class HorPopupViewModel : BaseViewModel() {
    val logTag: String = HorPopupViewModel::class.java.simpleName
    /**
     * Reused as the result handler of every request started by sendPopupEvent.
     */
    val notifyPopupState = PopupListener(this, 0)
    val eventShow: String = "show"
    val eventClose: String = "close"
    val eventSend: String = "send"
    val popupQueue = PopupQueue(AppConfig.queueSettings())
    /**
     * Every popup accepted by enqueuePopup is published here, and popupStream takes these
     * emissions as one of its update sources.
     */
    val popupSubject = PublishProcessor<PopupResponse>().r0()
    /**
     * Built on first access: the starting list comes from a get-popups request mapped to a popup
     * list, and updates merge popup-added events, popup-disabled events and enqueued popups into
     * one flow.
     */
    val popupStream by lazy {
        val popupAdded = AppConfig.eventSource().subscribe("popup-added", PopupResponse::class.java).f().P(PopupAddedMapper)
        val popupDisabled = AppConfig.eventSource().subscribe("popup-disabled", PopupResponse::class.java).f().P(com.google.android.gms.auth.a_2.a)
        val popupShown = popupSubject.P(androidx.databinding.a_2.a)
        GeneralRepository.streamOf(
            "Popups",
            (AppConfig.requestFactory().request("get-popups", PopupServer::class.java) as Request.Builder).build().q(PopupResponseMappers.popupList),
            Flowable.S(listOf(popupAdded, popupDisabled, popupShown)).f(1L, TimeUnit.SECONDS).C(PopupTransforms.updates)
        ).stream()
    }

    companion object {
        /**
         * Removes the tagged entry from the queue of the view model that belongs to the fragment's
         * activity.
         */
        fun dismiss(tag: String, fragment: Fragment) {
            getInstance(requireFragmentActivity(fragment)).dequeue(tag)
        }

        @JvmStatic
        fun getInstance(activity: FragmentActivity): HorPopupViewModel {
            return androidx.compose.runtime.c_2.a(activity, "a", activity, HorPopupViewModel::class.java) as HorPopupViewModel
        }

        /**
         * Queues the navigation entry under its own tag at normal priority, holding the fragment
         * through a ReferenceDelegate rather than capturing it directly.
         */
        fun pushPopupAction(f: Fragment, entry: NavigatorEntry) {
            val fRef = ReferenceDelegate(f)
            getInstance(requireFragmentActivity(f)).enqueue(entry.tag, androidx.constraintlayout.motion.widget.b_2(fRef, entry, 12))
        }
    }

    fun enqueue(tag: String, runnable: Runnable) {
        // Unlike enqueuePopup, this does not check whether the tag is already queued.
        popupQueue.enqueue(runnable, tag, PopupPriority.NORMAL)
    }

    public override fun onCleared() {
        super.onCleared()
        val queue = popupQueue
        // Only the popup that is currently displayed stays in the queue
        if (!queue.queue.isEmpty()) {
            // The first item from the queue's iterator counts as the displayed popup; for example,
            // a queue of three entries keeps only its first.
            val displayed = queue.queue.iterator().next()
            Logger.log(queue.logTag, "onStop, displayed popup: ${displayed.tag}", null)
            queue.queue.clear()
            queue.queue.add(displayed)
        }
    }

    fun loadPopupsForAnchor(anchor: PopupAnchor, onPopupResponse: (PopupResponse) -> Unit) {
        // Popups are loaded only after the asset stream emits; AnchorPopupsLoader fetches for the
        // anchor, results go to onPopupResponse and errors go to AnchorErrorHandler, and the
        // subscription is passed to addDisposable.
        addDisposable(
            AssetRepository.assetsStream().v().C(PopupTransforms.assets).l0(AnchorPopupsLoader(this, anchor, 6)).k0(IoScheduler.instance)
                .f0(FunctionConsumer(onPopupResponse, 2), AnchorErrorHandler(this, anchor, 5))
        )
    }

    fun loadMarginOnboardingPopups() {
        val storage = Prefs.storage
        // Each margin category loads only while its shown flag is still false, with a missing flag
        // counting as false; the three checks are independent, so any subset may load.
        if (!storage.getBoolean("is_margin_forex_onboarding_shown", false)) {
            loadPopupsForAnchor(PopupAnchor.MARGINAL_FOREX, MarginForexOnboardingPopupListener)
        }
        if (!storage.getBoolean("is_margin_cfd_onboarding_shown", false)) {
            loadPopupsForAnchor(PopupAnchor.MARGINAL_CFD, MarginCfdOnboardingPopupListener)
        }
        if (!storage.getBoolean("is_margin_crypto_onboarding_shown", false)) {
            loadPopupsForAnchor(PopupAnchor.MARGINAL_CRYPTO, MarginCryptoOnboardingPopupListener)
        }
    }

    fun sendPopupEvent(popup: PopupResponse, event: String) {
        val longValue: Long = popup.id
        val jsonObject = JsonObject()
        jsonObject.addProperty("popup_id", longValue)
        jsonObject.addProperty("event_name", event)
        val builder = AppConfig.requestFactory().call("add-popup-event", defaultParser) as Request.Builder
        // Retry is off, and the body carries the popup id and the event name.
        builder.retry = false
        builder.body = jsonObject
        val single = builder.build()
        val disposable = l00.g_2(single).v(IoScheduler.instance).t(i00.a_2.c, notifyPopupState)
        disposables.add(disposable)
        // The popup leaves the queue as soon as the request is started, whatever the event and
        // before any reply, using the same string-id tag that enqueuePopup uses.
        popupQueue.remove(popup.id.toString())
    }

    fun popupsByFormat(formatName: PopupFormat): LiveData<PopupResponse> {
        val list = listOf(formatName)
        // The single format is wrapped in a one-item list, and this view model is handed to the
        // live data.
        return PopupsByFormatLiveData(this, list)
    }

    fun enqueuePopup(popup: PopupResponse, runnable: Runnable) {
        // The string id is the tag, so a popup that is already queued is neither published again
        // nor queued twice.
        if (!popupQueue.contains(popup.id.toString())) {
            popupSubject.onNext(popup)
            // The caller's runnable is wrapped together with this view model and the popup before
            // being queued at normal priority.
            val popupRunnable = PopupRunnable(this, popup, runnable, 3)
            val tag = popup.id.toString()
            popupQueue.enqueue(popupRunnable, tag, PopupPriority.NORMAL)
        }
    }

    fun enqueueWithPriority(tag: String, priority: PopupPriority, runnable: Runnable) {
        // No duplicate check here; OptionsOnboardingRouter calls isQueued before using this.
        popupQueue.enqueue(runnable, tag, priority)
    }

    fun isQueued(tag: String): Boolean {
        return popupQueue.contains(tag)
    }

    fun dequeue(tag: String) {
        popupQueue.remove(tag)
    }
}
