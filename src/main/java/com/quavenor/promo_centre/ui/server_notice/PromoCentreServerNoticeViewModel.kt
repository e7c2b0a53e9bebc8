/*
 * Builds a server-driven notice from a popup's parameter map, all during construction. It may log
 * an analytics event and fills three text templates. Then it either stores the texts as content or
 * posts a close command on the shared navigation channel, whose stream the host screen observes.
 */
package com.quavenor.promo_centre.ui.server_notice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.deeplink.data.DeeplinkManager
import promocentre.PromoCentreAnalytics
import content.PromoCentreServerContent
import navigation.LifecycleTracker
import navigation.NavigationChannel
import router.PromoCentreRouter
import unnamed.ClassNames
import viewmodel.BaseViewModel

class PromoCentreServerNoticeViewModel(
        private val popup: PopupResponse,
        private val analytics: PromoCentreAnalytics,
        private val balanceMediator: BalanceMediator,
        private val deeplinkManager: DeeplinkManager,
        private val navigation: NavigationChannel<PromoCentreRouter>
) : BaseViewModel(), LifecycleTracker {
    /**
     * Set only when all three filled texts are non-blank, and left empty when the screen closes.
     */
    private val _content = MutableLiveData<PromoCentreServerContent>()
    private val _isVisible = MutableLiveData(false)

    init {
        // Analytics need send_analytics to be exactly "true". Then is_error "true" logs an error,
        // "false" logs a success, and any other or missing value logs nothing.
        if (popup.params["send_analytics"] == "true" && popup.params["is_error"] == "true")
            analytics.trackErrorNotice()
        else if (popup.params["send_analytics"] == "true" && popup.params["is_error"] == "false")
            analytics.trackSuccessNotice()

        // Texts come with placeholders that are filled from the popup params; a blank text closes the screen
        val title = (popup.params["title_text"] as String? ?: "")
            .replace("{title_placeholder_1}", popup.params["title_placeholder_1"] as String? ?: "")
            .replace("{title_placeholder_2}", popup.params["title_placeholder_2"] as String? ?: "")
        val description = (popup.params["description_text"] as String? ?: "")
            .replace("{description_placeholder_1}", popup.params["description_placeholder_1"] as String? ?: "")
            .replace("{description_placeholder_2}", popup.params["description_placeholder_2"] as String? ?: "")
        val buttonText = (popup.params["button_text"] as String? ?: "")
            .replace("{button_placeholder_1}", popup.params["button_placeholder_1"] as String? ?: "")
            .replace("{button_placeholder_2}", popup.params["button_placeholder_2"] as String? ?: "")

        // Missing placeholder params become empty strings, so title_text "{title_placeholder_1}"
        // without title_placeholder_1 yields "" and closes the screen.
        if (title.isNotBlank() && description.isNotBlank() && buttonText.isNotBlank()) {
            _content.value = PromoCentreServerContent(title, description, buttonText)
        } else {
            // postValue delivers the close command asynchronously through the channel, and the
            // host performs it when it observes navigationCommands.
            navigation.commands.postValue(navigation.navigator.close())
        }
    }

    /**
     * Returns the channel's own stream, so commands posted to it in init reach this screen's
     * observer.
     */
    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.commands

    companion object {
        val TAG = ClassNames.tagOf(PromoCentreServerNoticeViewModel::class)
    }
}
