/*
 * Backs the promo popup. On construction it reports analytics and fills the title, description and
 * button templates from the popup's parameters, then either publishes the texts through content or
 * posts a close command. Later state changes come from the fragment's listeners, which set
 * inProgress and post to the shared navigation channel.
 */
package com.quavenor.promo_centre.ui.server_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.data.mediators.BalanceMediator
import viewmodel.BaseViewModel
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.deeplink.data.DeeplinkManager
import content.PromoCentreServerContent
import unnamed.ClassNames
import navigation.NavigationChannel
import routing.NavigationOwner
import router.PromoCentreRouter
import promocentre.PromoCentreAnalytics

class PromoCentreServerViewModel(
    val popup: PopupResponse,
    val analytics: PromoCentreAnalytics,
    val balanceMediator: BalanceMediator,
    val deeplinkManager: DeeplinkManager,
    val navigation: NavigationChannel<PromoCentreRouter>,
) : BaseViewModel(), NavigationOwner {

    val content: MutableLiveData<PromoCentreServerContent> = MutableLiveData()
    /**
     * Starts false, so the button shows first instead of the spinner.
     */
    val inProgress: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        // Analytics fire only when send_analytics is "true" and is_error is exactly "true" or
        // "false". Any other is_error value tracks nothing.
        if (popup.parameters["send_analytics"] == "true" && popup.parameters["is_error"] == "true") {
            analytics.trackErrorPopup()
        } else if (popup.parameters["send_analytics"] == "true" && popup.parameters["is_error"] == "false") {
            analytics.trackSuccessPopup()
        }

        // Each text takes its template, or empty if the template is absent, and swaps both
        // placeholder tokens for their parameter values, using empty when a value is missing. For
        // example, title_text "Bonus {title_placeholder_1}" with title_placeholder_1 "50%" gives
        // "Bonus 50%". A non-String value fails the cast with ClassCastException.
        val title = ((popup.parameters["title_text"] as String?)
            ?: "")
            .replace("{title_placeholder_1}",
                (popup.parameters["title_placeholder_1"] as String?)
                    .orEmpty())
            .replace("{title_placeholder_2}",
                (popup.parameters["title_placeholder_2"] as String?)
                    .orEmpty())

        val description = ((popup.parameters["description_text"] as String?)
            ?: "")
            .replace("{description_placeholder_1}",
                (popup.parameters["description_placeholder_1"] as String?)
                    .orEmpty())
            .replace("{description_placeholder_2}",
                (popup.parameters["description_placeholder_2"] as String?)
                    .orEmpty())

        val button = ((popup.parameters["button_text"] as String?)
            ?: "")
            .replace("{button_placeholder_1}",
                (popup.parameters["button_placeholder_1"] as String?)
                    .orEmpty())
            .replace("{button_placeholder_2}",
                (popup.parameters["button_placeholder_2"] as String?)
                    .orEmpty())

        // If any text is blank, even if it is only whitespace, the popup closes and content is
        // never set, so the binder never fills the views.
        if (title.isBlank() || description.isBlank() || button.isBlank()) {
            navigation.commands.postValue(navigation.router.close())
        } else {
            content.value = PromoCentreServerContent(
                title = title,
                description = description,
                buttonText = button
            )
        }
    }

    override fun getNavigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    companion object {
        val TAG = ClassNames.tag(PromoCentreServerViewModel::class)
    }
}
