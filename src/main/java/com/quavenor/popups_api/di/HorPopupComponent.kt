package com.quavenor.popups_api.di

import androidx.fragment.app.Fragment
import com.quavenor.popups_impl.PopupManagerImpl
import popupdi.PopupComponent
import popups.PopupSupplier

/** The popup graph of a host fragment: its popups come from the app's popup manager. */
interface HorPopupComponent : PopupComponent {
    companion object {
        fun create(fragment: Fragment): HorPopupComponent = object : HorPopupComponent {
            override val popupsDependencies = object : PopupComponent.PopupsDependencies {
                override fun popupSupplier(): PopupSupplier = PopupSupplier { PopupManagerImpl.getPopup() }
            }
        }
    }
}
