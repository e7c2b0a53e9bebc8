package com.quavenor.popups_impl

import com.google.gson.JsonElement
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import com.quavenor.popups_api.IPopup
import com.quavenor.popups_api.ServerPopup
import io.reactivex.Completable
import io.reactivex.processors.BehaviorProcessor

/**
 * The popups waiting to be shown, local and server ones, matched by id. [states] emits the whole
 * list after every change.
 */
object PopupRepositoryImpl {

    val states: BehaviorProcessor<List<PopupState>> = BehaviorProcessor.createDefault(emptyList())

    private fun current(): List<PopupState> = states.value ?: emptyList()

    private fun update(change: (List<PopupState>) -> List<PopupState>) = synchronized(this) {
        states.onNext(change(current()))
    }

    /** Adds [popup]; one with the same id is replaced, keeping whether it is shown. */
    fun push(popup: IPopup) = update { list ->
        val index = list.indexOfFirst { it.popup.id == popup.id }
        if (index == -1) list + PopupState(popup) else list.toMutableList().also { it[index] = it[index].copy(popup = popup) }
    }

    fun remove(popupId: String) = update { list -> list.filterNot { it.popup.id == popupId } }

    fun markShown(popupId: String) = update { list ->
        list.map { if (it.popup.id == popupId) it.copy(isShown = true) else it }
    }

    fun markHidden(popupId: String) = update { list ->
        list.map { if (it.popup.id == popupId) it.copy(isShown = false) else it }
    }

    /** get-popups: each served popup is merged in by id. */
    fun onPopupsLoaded(popups: List<PopupResponse>) = popups.forEach { push(ServerPopup(it)) }

    fun onPopupAdded(popup: PopupResponse) = push(ServerPopup(popup))

    fun onPopupDisabled(popup: PopupResponse) = remove(ServerPopup(popup).id)

    /**
     * Tells the popup server about [event] ("show", "close") on a server popup; local popups are
     * not reported. [source] names the screen that reports, when there is one.
     */
    fun sendAction(source: Any?, popupId: String, event: String): Completable {
        val serverId = popupId.toLongOrNull() ?: return Completable.complete()
        return CoreServices.requests().create(JsonElement::class.java, "add-popup-event")
            .param(serverId, "popup_id")
            .param(event, "event_name")
            .setEnableBackoff(false)
            .exec()
            .ignoreElement()
    }
}
