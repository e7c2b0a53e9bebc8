package notificationbinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Data binding class of layout/fragment_notifications.xml, as the Android build would make it (no variables). */
class FragmentNotificationsBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/fragment_privacy.xml, as the Android build would make it (no variables). */
class FragmentPrivacyBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/item_notifications.xml, as the Android build would make it (no variables). */
class ItemNotificationsBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/item_notifications_info.xml, as the Android build would make it (no variables). */
class ItemNotificationsInfoBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/item_notifications_space.xml, as the Android build would make it (no variables). */
class ItemNotificationsSpaceBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/item_notifications_title.xml, as the Android build would make it (no variables). */
class ItemNotificationsTitleBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)
