/*
 * Keeps the partners-notification opt-in as LiveData. The init block seeds it from the account's
 * privacy settings. setPartnersEnabled logs an analytics event, updates the value at once, sends
 * the change, and reverts the value if the request fails.
 */
package com.quavenor.notifications.privacy

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.CoreServices
import di.AppSchedulers
import ac.FragmentViewModels as ViewModelLookup
import extensions.tag
import privacyapi.PrivacyRequests
import privacymodel.PrivacySettings
import viewmodel.BaseViewModel

class PrivacyViewModel : BaseViewModel(0) {

    companion object {
        val TAG = PrivacyViewModel::class.tag()

        fun get(fragment: Fragment): PrivacyViewModel =
            ViewModelLookup.get(fragment, "f", fragment, PrivacyViewModel::class.java) as PrivacyViewModel
    }

    private val enabledLiveData = MutableLiveData<Boolean>()
    val enabled: MutableLiveData<Boolean> = enabledLiveData

    init {
        // If there are no stored privacy settings, or the flag is missing, the toggle starts as
        // true.
        enabled.value = CoreServices.account().privacySettings()?.receivePartnersNotifications ?: true
    }

    fun setPartnersEnabled(isEnabled: Boolean) {
        // Logs 1.0 when the toggle is switched on and 0.0 when it is switched off.
        CoreServices.analytics().logEvent(if (isEnabled) 1.0 else 0.0, "menu_news-updates-partners")
        enabledLiveData.value = isEnabled
        // The request runs on the background scheduler, and its result is handled on main, where
        // LiveData.value may be set. On error the value becomes the opposite of isEnabled, so a
        // failed switch to false shows true again.
        PrivacyRequests.update(PrivacySettings(receivePartnersNotifications = isEnabled)).subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.main)
            .subscribe({}, { enabledLiveData.value = !isEnabled })
    }
}
