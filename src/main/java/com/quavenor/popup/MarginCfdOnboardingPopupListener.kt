/*
 * Callback used for the margin CFD anchor: it serializes the received popup to JSON and writes it
 * to preferences under margin_cfd_onboarding_popup.
 */
package com.quavenor.popup

import ob.AppConfig

import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.microservices.popupserver.response.PopupResponse


internal object MarginCfdOnboardingPopupListener : (PopupResponse) -> Unit {

    override fun invoke(response: PopupResponse) {
        Prefs.storage.writeString("margin_cfd_onboarding_popup", AppConfig.jsonSerializer().toJson(response))
    }
}
