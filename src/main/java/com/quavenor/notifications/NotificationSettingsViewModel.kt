/*
 * Holds a list of notification setting items as LiveData for a fragment's screen. The companion
 * get looks the view model up through ViewModelLookup and casts the result.
 */
package com.quavenor.notifications

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import ac.FragmentViewModels as ViewModelLookup
import extensions.tag
import settings.NotificationSettingItem
import viewmodel.BaseViewModel

class NotificationSettingsViewModel : BaseViewModel(0) {

    companion object {
        val TAG = NotificationSettingsViewModel::class.tag()

        fun get(fragment: Fragment): NotificationSettingsViewModel =
            ViewModelLookup.get(fragment, "f", fragment, NotificationSettingsViewModel::class.java)
                    as NotificationSettingsViewModel
    }

    private val settingsLiveData = MutableLiveData<List<NotificationSettingItem>>()
    /**
     * This is the same MutableLiveData instance as settingsLiveData, so callers outside the class
     * can also set the list.
     */
    val settings: MutableLiveData<List<NotificationSettingItem>> = settingsLiveData
}
