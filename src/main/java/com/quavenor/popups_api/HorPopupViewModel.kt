/*
 * Exposes a stream of popups to a fragment. Each new view model subscribes to the supplier at
 * construction, posts every emitted popup into a live event, and logs an error, which ends the Rx
 * stream. The subscription is disposed when the view model is cleared. The companion builds it
 * through a factory that creates a component from the fragment and takes the supplier from it.
 */
package com.quavenor.popups_api

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.popups_api.di.HorPopupComponent
import io.reactivex.rxkotlin.subscribeBy
import livedata.LiveEvent
import logging.ceTag
import logging.Logger
import popupdi.PopupComponent
import popups.PopupSupplier
import viewmodel.BaseViewModel

class HorPopupViewModel(
    popupSupplier: PopupSupplier,
) : BaseViewModel() {

    val popups = LiveEvent<IPopup>()

    init {
        disposeOnCleared(
            popupSupplier.observe()
                .subscribeBy(onError = { Logger.error(TAG, "popup supplier error", it) }, onNext = popups::postValue)
        )
    }

    companion object {
        val TAG = HorPopupViewModel::class.ceTag()

        fun get(fragment: Fragment): HorPopupViewModel {
            val factory = HorPopupViewModel.Companion.FragmentViewModelFactory(fragment)
            // Keyed on the fragment's own store, so later calls return the same instance while
            // that store lives and the factory only runs on the first request.
            val vm = ViewModelProvider(fragment.viewModelStore, factory)
            return vm[HorPopupViewModel::class.java]
        }

        class FragmentViewModelFactory(
            private val fragment: Fragment,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val component = HorPopupComponent.create(fragment) as PopupComponent
                return HorPopupViewModel(component.popupsDependencies.popupSupplier()) as T
            }
        }
    }
}
