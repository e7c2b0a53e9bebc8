package com.quavenor.popups_api

import android.content.Context
import androidx.fragment.app.Fragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/**
 * Wraps the factory of a [NavigatorEntry]: every fragment it creates gets a [PopupLifecycleObserver].
 */
internal class AppliedPopupFactory(
    private val destination: NavigatorEntry,
    private val popupId: String,
    private val popupManager: PopupManager,
) : (Context) -> Fragment {

    /**
     * The observer is added right after creation, before the fragment goes through any lifecycle
     * event.
     */
    override fun invoke(context: Context): Fragment = destination.factory(context).also {
        it.lifecycle.addObserver(PopupLifecycleObserver(popupId, false, popupManager))
    }
}
