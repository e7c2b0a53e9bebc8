/*
 * Exposes the offline page's powered-by badge as LiveData. A private factory takes the badge use
 * case from the activity's component and builds the view model. get keys the instance to the
 * activity's ViewModelStore, so repeated calls for the same activity share one view model.
 */
package com.quavenor.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quavenor.core.powered_by_badge.PoweredByBrandBadgePlace

import ai.PoweredByBadgeUseCase
import com.quavenor.activity.di.OfflineComponent
import component.ComponentChecks
import livedata.toLiveData
import o7.OfflineComponentImpl

class OfflineViewModel(
    poweredByBadgeUseCase: PoweredByBadgeUseCase
) : ViewModel() {

    /**
     * firstOrError keeps only the first badge emitted; if the stream completes with no badge, it
     * signals NoSuchElementException instead.
     */
    val poweredByBadge = poweredByBadgeUseCase.observeBadge(PoweredByBrandBadgePlace.OFFLINE_PAGE)
        .firstOrError()
        .toLiveData()

    companion object {
        fun get(activity: OfflineActivity): OfflineViewModel {
            val viewModelFactory = ActivityViewModelFactory(activity)
            return ViewModelProvider(activity.viewModelStore, viewModelFactory)[OfflineViewModel::class.java]
        }

        private class ActivityViewModelFactory(private val activity: OfflineActivity) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The cast throws ClassCastException if the component is any other implementation.
                val component = OfflineComponent.get(activity) as OfflineComponentImpl
                val poweredByUseCase = component.coreComponent.poweredByBadgeUseCase()
                ComponentChecks.requireProvided(poweredByUseCase)
                // modelClass is ignored, so the unchecked cast holds only when OfflineViewModel is
                // requested, as get does.
                return OfflineViewModel(
                        poweredByBadgeUseCase = poweredByUseCase
                        ) as T
                }
            }
    }
}
