package com.quavenor.fragment.dialog.popup.toast

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import links.ClickableLink

/**
 * The state of one template toast, read from the popup's template parameters: "title",
 * "message", "link_text" and "link_url" (a link inside the message), "button" ("close" gives only
 * a close button, anything else an accept button), "auto_hide_seconds" and "dismiss_as_close"
 * (the close button counts as Close rather than Dismiss). Once an action is taken the toast is
 * closed for good: a view made again closes at once.
 */
class TemplateToastViewModel(val popup: PopupResponse) : ViewModel() {

    enum class Action(@StringRes val text: Int) {
        Close(R.string.panels_close),
        Dismiss(R.string.panels_dismiss),
        Accept(R.string.panels_ok)
    }

    data class State(
        val title: String,
        val message: String,
        val link: ClickableLink?,
        val action: Action,
        val autoHideSeconds: Long?,
        val dismissAsClose: Boolean,
        val isClosed: Boolean = false
    )

    var state: State = stateOf(popup)
        private set

    /** Where the toast's buttons put the action taken. */
    val actionEvents: MutableLiveData<Action> = object : MutableLiveData<Action>() {
        override fun setValue(value: Action) {
            state = state.copy(isClosed = true)
            super.setValue(value)
        }
    }

    /** The actions taken. */
    val actions: LiveData<Action> get() = actionEvents

    companion object {

        /** The model of [popup]'s toast, kept while [fragment] lives. */
        fun get(fragment: Fragment, popup: PopupResponse): TemplateToastViewModel =
            ViewModelProvider(fragment, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = TemplateToastViewModel(popup) as T
            })[TemplateToastViewModel::class.java]

        fun stateOf(popup: PopupResponse): State {
            val params = popup.parameters
            val linkText = params["link_text"] as? String
            val linkUrl = params["link_url"] as? String
            return State(
                title = params["title"] as? String ?: "",
                message = params["message"] as? String ?: "",
                link = if (!linkText.isNullOrEmpty() && !linkUrl.isNullOrEmpty()) ClickableLink(linkText, linkUrl) else null,
                action = if ((params["button"] as? String ?: "close") == "close") Action.Close else Action.Accept,
                autoHideSeconds = (params["auto_hide_seconds"] as? Number)?.toLong()?.takeIf { it > 0 },
                dismissAsClose = params["dismiss_as_close"] as? Boolean ?: false
            )
        }
    }
}
