/*
 * Creates the binder component through a ViewModelProvider bound to the activity's view model
 * store, so repeated create calls for one activity get the stored instance that
 * ActivityViewModelFactory built.
 */
package com.quavenor.fragment.rightpanel.di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.di.ViewComponent
import com.quavenor.fragment.rightpanel.RightPanelViewModel

abstract class RightPanelBinderComponent: ViewComponent() {
    companion object {
        fun create(activity: FragmentActivity): RightPanelBinderComponent {
            val factory = ActivityViewModelFactory(activity)
            val provider = ViewModelProvider(activity.viewModelStore, factory)
            return provider.get(RightPanelBinderComponent::class.java)
        }
    }

    abstract val viewModel: RightPanelViewModel
}
