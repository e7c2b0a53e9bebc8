package com.quavenor.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment

/**
 * The notification settings screen that `NotificationActivity` shows (the side menu's
 * "PushNotifications" row opens it): a title over the settings of [NotificationSettingsViewModel].
 * The tree has no row of this list to draw (`NotificationSettingItem` has no members) and no command
 * that reads or changes these settings, so the screen shows its title only.
 */
class NotificationSettingsFragment : IQFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notification_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NotificationSettingsViewModel.get(this)
    }
}
