/*
 * Decides which popup is on screen and tracks the rest in a shared repository, reporting show and
 * close actions to the server. getPopup merges the repository's state stream with three side
 * streams that only update the repository: the server load and the popup-added and popup-disabled
 * bus events. Whenever no popup is shown, it emits the best one and marks it shown. Closing
 * removes a popup, or with keepAlive only marks it hidden. A session flag rejects single-shot
 * popups until a bus disconnect resets it and empties the state.
 */
package com.quavenor.popups_impl

import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import logging.logTag
import com.quavenor.core.microservices.popupserver.PopupServerRequests
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.debugmenu.debugmenu.DebugConsole
import com.quavenor.popups_api.IPopup
import com.quavenor.popups_api.OptionsOnboardingTooltipsDelegate
import com.quavenor.popups_api.PopupManager
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.rxkotlin.cast
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger

object PopupManagerImpl : PopupManager, OptionsOnboardingTooltipsDelegate {

    private val TAG = PopupManagerImpl::class.logTag()

    // Heaviest popup first, newest first on equal weight
    private val comparator = compareByDescending<IPopup> { it.priority.weight }
        .thenByDescending { it.createdAt }

    private val repository = PopupRepositoryImpl

    override fun closePopup(popupId: String): Completable {
        // The action request is subscribed as soon as closePopup is called, not when the returned
        // Completable is subscribed, and its failure is only logged.
        repository.sendAction(null, popupId, "close")
            .subscribeBy(
                onError = {
                    Logger.error(TAG, "Error closing popup $popupId", it)
                }
            )
        // Removal runs only once the caller subscribes, on the io scheduler, whether or not the
        // close action succeeded.
        return Completable.fromRunnable {
            repository.remove(popupId)
        }.subscribeOn(RxSchedulers.io)
    }

    /**
     * With keepAlive no close action is sent, and the hide runs on the subscriber's thread.
     */
    override fun closePopup(popupId: String, keepAlive: Boolean): Completable =
        if (keepAlive) Completable.fromRunnable { repository.markHidden(popupId) } else closePopup(popupId)

    /**
     * Emits true while the id is in the states list, then false once it is gone, and completes
     * right after that false.
     */
    override fun observePopup(popupId: String): Flowable<Boolean> =
        repository.states
            .map { states -> states.any { it.popup.id == popupId } }
            .distinctUntilChanged()
            .takeUntil { !it }

    override fun completePopupShow() {
        // Each closePopup call sends its close action at once, and the subscribe here triggers the
        // removal.
        repository.states.value.orEmpty().filter { it.isShown }.forEach {
            closePopup(it.popup.id).subscribeBy(onError = { e -> Logger.error(TAG, "Error completing popup", e) })
        }
    }

    /**
     * Read and written from different threads, so it is volatile.
     */
    @Volatile private var popupShownInSession = false

    override fun pushPopup(popup: IPopup): Completable =
        if (popup.isSingleShot && popupShownInSession) {
            Completable.error(IllegalStateException("Popup $popup can't be shown in this session"))
        } else {
            popupShownInSession = true
            Completable.fromRunnable {
                repository.push(popup)
            }.doOnError {
                Logger.warn(TAG, "Error while pushing popup", it)
            }
        }

    private fun showPopup(popupId: String): Completable {
        // Fired eagerly like the close action; markShown is deferred until subscription.
        repository.sendAction(null, popupId, "show")
            .subscribeBy(
                onError = {
                    Logger.error(TAG, "Error showing popup $popupId", it)
                }
            )
        return Completable.fromRunnable {
            // Once a popup is marked shown, the next states emission takes the blocking branch in
            // getPopup.
            repository.markShown(popupId)
        }
    }

    override fun getPopup(): Flowable<IPopup> {
        // The side streams only update the repository state and never emit themselves
        val loadedPopups = PopupServerRequests.getPopups()
            .doOnSuccess { repository.onPopupsLoaded(it) }
            .toFlowable()
            .filter { false }
            .cast<List<PopupState>>()
        val addedPopups = CoreServices.getEventBuilderFactory()
            .create(PopupResponse::class.java, "popup-added")
            .toFlowable()
            .doOnNext { repository.onPopupAdded(it) }
            .filter { false }
            .cast<List<PopupState>>()
        val disabledPopups = CoreServices.getEventBuilderFactory()
            .create(PopupResponse::class.java, "popup-disabled")
            .toFlowable()
            .doOnNext { repository.onPopupDisabled(it) }
            .filter { false }
            .cast<List<PopupState>>()

        // distinctUntilChanged drops a repeated equal list, so the same state cannot trigger a
        // second show.
        return Flowable.merge(repository.states, loadedPopups, addedPopups, disabledPopups)
            .distinctUntilChanged()
            .flatMap { popups ->
                // Nothing new is shown while another popup is still on screen
                if (popups.isEmpty() || popups.any { it.isShown }) {
                    Flowable.never<IPopup>()
                } else {
                    // With weights 2, 5 and 5, the newer weight-5 popup is tried first. If the
                    // debug filter rejects it, the next in order is taken. If every one is
                    // rejected, nothing is emitted.
                    popups.map { it.popup }
                        .sortedWith(comparator)
                        .filter { DebugConsole.popupFilter(it) }
                        .firstOrNull()
                        ?.let { Flowable.just(it) }
                        ?: Flowable.empty()
                }
            }
            .flatMapSingle { popup ->
                showPopup(popup.id).toSingle { popup }
            }
            .mergeWith(
                CoreServices.bus().observeState()
                    .filter { it == IQBusState.DISCONNECTED }
                    .doOnNext {
                        // A new session starts after the connection is lost
                        popupShownInSession = false
                        // Emptying the states makes every observePopup stream emit false and
                        // complete.
                        repository.states.onNext(emptyList())
                    }
                    .filter { false }
                    .cast<IPopup>()
            )
            .subscribeOn(RxSchedulers.io)
    }
}
