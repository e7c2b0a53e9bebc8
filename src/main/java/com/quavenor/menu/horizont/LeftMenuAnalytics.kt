/*
 * Turns a click on a left-menu item into an analytics event. trackMenuItemClick tests the item in
 * a fixed order: first its own event name, then the "Support" and "Deposit" ids, then the banner
 * and pro-status item types. The first match sends one event, and an item that matches none sends
 * nothing.
 */
package com.quavenor.menu.horizont

import accountparams.AccountAnalyticsParams
import com.google.gson.JsonObject
import com.quavenor.core.Core
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.regulators.response.StatusType
import menuitems.DelegateIdValue
import menuitems.IslamicBannerItem
import menuitems.ProStatusItem

class LeftMenuAnalytics {

    companion object {

        enum class IslamicBannerAction(val value: Int) {
            CLOSE_CLICKED(0),
            BANNER_CLICKED(1)
        }

        @JvmStatic
        fun trackMenuItemClick(item: DelegateIdValue) {
            val eventName = item.analyticsEventName()
            // Order matters here: an item whose analyticsEventName() is non-null is tracked under
            // that name alone, even if its id is "Support" or "Deposit".
            when {
                eventName != null -> CoreServices.analytics().trackEvent(eventName)
                item.id == "Support" -> CoreServices.analytics().trackEventWithParams(JsonObject().apply {
                    addProperty("notification_type", "support")
                }, "menu_open-notification")
                item.id == "Deposit" -> {
                    // The parameters are built from Core.instance.account when the click happens,
                    // so they reflect the account at that moment.
                    CoreServices.analytics().trackEventWithParams(
                        AccountAnalyticsParams.fromAccount(Core.instance.account),
                        "menu_deposit"
                    )
                }
                item is IslamicBannerItem -> {
                    CoreServices.analytics().createEvent("left-bar_islamic-acc-hint").apply {
                        setEventValue(IslamicBannerAction.BANNER_CLICKED.value)
                        send()
                    }
                }
                item is ProStatusItem -> {
                    // A DECLINED status sends the learn-more event; every other status, including
                    // none, sends the become-pro event.
                    val event = if (item.status == StatusType.DECLINED) {
                        "menu_declined-learn-more"
                    } else "menu_become-pro"
                    CoreServices.analytics().trackEvent(event)
                }
            }
        }
    }
}
