package com.quavenor.dialogs.whatsnew

import android.graphics.Color
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.microservices.popupserver.response.PopupResponse

/**
 * The state of a "What's new" popup, read from the popup server's parameters, and what its dialog
 * reports: each button's action goes to [liveEvent] (the dialog's ActionHandler runs it), a followed
 * link to [events].
 */
class WhatsNewViewModel(val popup: PopupResponse) : ViewModel() {

    val popupResponse: PopupResponse get() = popup

    val state = State(popup.parameters)

    private val eventData = MutableLiveData<String>()
    val events: LiveData<String> get() = eventData

    private val actionData = MutableLiveData<Action>()
    val liveEvent: LiveData<Action> get() = actionData

    /** Runs [button]'s action. */
    fun onButton(button: Button) {
        if (button is Button.Shown) onAction(button.action)
    }

    /** Hands [action] to the dialog's handler; the actions that close the popup at once mark it closed. */
    fun onAction(action: Action) {
        if (action !is Action.None && action !is Action.SetMarginal) state.closed = true
        actionData.value = action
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

    /**
     * A button's action; [name] is the popup event it reports. A target is the link the action leads
     * to, a payload what it hands on there.
     */
    sealed class Action(val name: String) {
        object None : Action("none")
        object Dismiss : Action("dismiss")
        object Close : Action("close")
        object Postpone : Action("postpone")
        object Finish : Action("finish")
        object SetMarginal : Action("set_marginal")
        class Navigate(val target: String, val payload: String?) : Action("navigate")
        class NavigateAndFinish(val target: String, val payload: String?) : Action("navigate_and_finish")
        class Redirect(val target: String) : Action("redirect")
        class Open(val target: String, val payload: String?) : Action("open")
        class Custom(val target: String) : Action("custom")
        class OpenDialog(val target: String) : Action("open_dialog")
        class Deeplink(val uri: Uri) : Action("deeplink")

        companion object {
            /** The action [name] with its [target] and [payload]; an unknown name is itself a link. */
            fun of(name: String?, target: String?, payload: String?): Action {
                val link = target.orEmpty()
                return when (name) {
                    null, "", "none" -> None
                    "dismiss" -> Dismiss
                    "close" -> Close
                    "postpone" -> Postpone
                    "finish" -> Finish
                    "set_marginal" -> SetMarginal
                    "navigate" -> Navigate(link, payload)
                    "navigate_and_finish" -> NavigateAndFinish(link, payload)
                    "redirect" -> Redirect(link)
                    "open" -> Open(link, payload)
                    "custom" -> Custom(link)
                    "open_dialog" -> OpenDialog(link)
                    "deeplink" -> Deeplink(Uri.parse(link))
                    else -> Deeplink(Uri.parse(name))
                }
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

        /**
         * A button is shown when the server gives it a text; its action is "<side>_button_action",
         * with "<side>_button_target" and "<side>_button_payload".
         */
        private fun button(params: Map<String, Any?>, side: String): Button {
            val text = params.string("${side}_button_text") ?: return Button.Hidden
            return Button.Shown(text, Action.of(
                params.string("${side}_button_action"),
                params.string("${side}_button_target"),
                params.string("${side}_button_payload")
            ))
        }
    }
}
