package com.quavenor.dialogs.whatsnew

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.microservices.popupserver.response.PopupResponse

/**
 * The state of a "What's new" popup, read from the popup server's parameters, and the events its
 * dialog reports: each button's action gives its name as the popup event, which closes the dialog.
 */
class WhatsNewViewModel(val popup: PopupResponse) : ViewModel() {

    val popupResponse: PopupResponse get() = popup

    val state = State(popup.parameters)

    private val eventData = MutableLiveData<String>()
    val events: LiveData<String> get() = eventData

    /** Runs [button]'s action: its name goes out as the popup event. */
    fun onButton(button: Button) {
        if (button is Button.Shown) onAction(button.action)
    }

    fun onAction(action: Action) {
        if (action is Action.None) return
        state.closed = true
        eventData.value = action.name
    }

    /** The message's link was followed. */
    fun onLink() {
        eventData.value = "link"
    }

    class State(params: Map<String, Any?>) {
        var closed = false
        val headerTitle = params.string("header_title")
        val headerTitleColor = params.color("header_title_color")
        val title = params.string("title")
        val titleColor = params.color("title_color")
        val message = params.string("message")
        val messageLink = params.string("message_link")
        val messageColor = params.color("message_color")
        val imageUrl = params.string("image_url")
        val videoUrl = params.string("video_url")
        val autoplay = params["autoplay"].toString() == "true"
        val bottomText = params.string("bottom_text")
        val bottomTextColor = params.color("bottom_text_color")
        val positiveButton = button(params, "positive")
        val negativeButton = button(params, "negative")
    }

    sealed class Button(val text: String) {
        object Hidden : Button("")
        class Shown(text: String, val action: Action) : Button(text)
    }

    /** A button's action; [name] is the popup event it reports. */
    sealed class Action(val name: String) {
        object None : Action("none")
        object Dismiss : Action("dismiss")
        object Close : Action("close")
        object Postpone : Action("postpone")
        object Finish : Action("finish")
        class Deeplink(val uri: String) : Action("deeplink")

        companion object {
            fun of(name: String?): Action = when (name) {
                null, "", "none" -> None
                "dismiss" -> Dismiss
                "close" -> Close
                "postpone" -> Postpone
                "finish" -> Finish
                else -> Deeplink(name)
            }
        }
    }

    companion object {
        fun get(fragment: Fragment, popup: PopupResponse): WhatsNewViewModel =
            ViewModelProvider(fragment, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = WhatsNewViewModel(popup) as T
            })[WhatsNewViewModel::class.java]

        private fun Map<String, Any?>.string(key: String) = (this[key] as? String)?.takeIf { it.isNotEmpty() }

        private fun Map<String, Any?>.color(key: String): Int? =
            string(key)?.let { runCatching { Color.parseColor(it) }.getOrNull() }

        /** A button is shown when the server gives it a text; its action is "<side>_button_action". */
        private fun button(params: Map<String, Any?>, side: String): Button {
            val text = params.string("${side}_button_text") ?: return Button.Hidden
            return Button.Shown(text, Action.of(params.string("${side}_button_action")))
        }
    }
}
