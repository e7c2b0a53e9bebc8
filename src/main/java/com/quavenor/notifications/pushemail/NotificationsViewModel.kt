/*
 * Holds a notification type and a LiveData list of notification items for a fragment. The view
 * model is obtained through the companion get, which casts the ViewModelLookup result.
 */
package com.quavenor.notifications.pushemail

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.microservices.notifications.NotificationType
import ac.FragmentViewModels as ViewModelLookup
import extensions.tag
import notificationlist.NotificationItem
import viewmodel.BaseViewModel

class NotificationsViewModel : BaseViewModel(0) {

    companion object {
        val TAG = NotificationsViewModel::class.tag()

        fun get(fragment: Fragment): NotificationsViewModel =
            ViewModelLookup.get(fragment, "f", fragment, NotificationsViewModel::class.java) as NotificationsViewModel
    }

    /**
     * Must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var type: NotificationType
    private val itemsLiveData = MutableLiveData<List<NotificationItem>>()
    val items: MutableLiveData<List<NotificationItem>> = itemsLiveData
}
