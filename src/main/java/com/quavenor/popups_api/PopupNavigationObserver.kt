/*
 * Opens each non-null popup it receives. If the factory has no destination for a popup, it instead
 * observes that popup's state from the popup manager, tied to the fragment's view lifecycle.
 * Otherwise it opens the destination from the host fragment through AppliedPopupFactory, so the
 * created fragment gets a PopupLifecycleObserver for the popup id.
 */
package com.quavenor.popups_api

import androidx.lifecycle.LifecycleOwner
import com.quavenor.R
import com.quavenor.core.rx.toLiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigationKt2

class PopupNavigationObserver(
    private val popupFactory: PopupFactory,
    private val hostFragment: IQFragment,
    private val popupManager: PopupManager,
    private val fragment: IQFragment,
) : (IPopup?) -> Unit {

    override fun invoke(popup: IPopup?) {
        popup?.let {
            val destination = popupFactory.create(popup)
            if (destination == null) {
                val liveData = popupManager.observePopup(popup.id).toLiveData()
                val viewLifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner
                liveData.observe(viewLifecycleOwner, PopupStateObserver(liveData, viewLifecycleOwner))
            } else {
                // A ToastablePopup has onShow called before navigation and is opened with the
                // mainToasts container. Any other popup passes a null container id.
                val toastsContainerId = (popup as? ToastablePopup)?.let {
                    it.onShow()
                    R.id.mainToasts
                }
                NavigationKt2.navigator().open(
                    fragment = hostFragment,
                    destination = destination.copy(factory = AppliedPopupFactory(destination, popup.id, popupManager)),
                    toastsContainerId = toastsContainerId
                )
            }
        }
    }
}
