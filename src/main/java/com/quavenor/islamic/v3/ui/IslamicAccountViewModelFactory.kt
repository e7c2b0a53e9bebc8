/*
 * Builds the Islamic account view model from three pieces that share one repository. The
 * repository comes through the application's `component` lookup, with `IslamicComponent` supplying
 * it. The navigation shows and hides an onboarding popup through the popup manager. The onboarding
 * use case reads preferences backed by that same repository.
 */
package com.quavenor.islamic.v3.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import app.component
import com.quavenor.islamic.v3.data.IslamicRepository
import com.quavenor.islamic.v3.di.IslamicComponent
import com.quavenor.islamic.v3.domain.IslamicOnboardingUseCaseImpl
import com.quavenor.popups_api.IslamicAccountOnboardingPopup
import com.quavenor.popups_impl.PopupManagerImpl
import ee.IslamicPreferencesProvider
import sv.IslamicNavigation

/**
 * Makes the left menu item's view model over the app's one v3 Islamic repository; its onboarding
 * hint (anchored to [anchorId]) goes through the app's popup queue.
 */
internal class IslamicAccountViewModelFactory(context: Context, private val anchorId: Int) : ViewModelProvider.Factory {

    private val app = ApplicationProvider[context]
    /**
     * Only the application context is kept for the component lookup, so the factory does not hold
     * on to the context it was given.
     */
    private val appContext = context.applicationContext

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val repository = app.component<IslamicRepository> { IslamicComponent.get(appContext).islamicRepository() }
        val navigation = object : IslamicNavigation {
            // One popup instance per navigation, so `closeOnboarding` closes by the id of the very
            // popup `openOnboarding` pushed.
            private val popup = IslamicAccountOnboardingPopup(anchorId)
            override fun openOnboarding() {
                // `onErrorComplete` turns a failed push into plain completion, so the bare
                // `subscribe` never receives an error.
                PopupManagerImpl.pushPopup(popup).onErrorComplete().subscribe()
            }

            override fun closeOnboarding() {
                PopupManagerImpl.closePopup(popup.id).onErrorComplete().subscribe()
            }
        }
        // The same repository backs both the view model and the preferences provider inside the
        // onboarding use case.
        return IslamicAccountViewModel(navigation, repository, IslamicOnboardingUseCaseImpl(IslamicPreferencesProvider(repository))) as T
    }
}
