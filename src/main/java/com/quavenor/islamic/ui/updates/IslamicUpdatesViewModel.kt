/*
 * Marks the updates screen as seen when its view model is constructed. It tracks the analytics
 * event and stores POPUP as hidden through the use case, while navigation commands come from the
 * shared channel.
 */
package com.quavenor.islamic.ui.updates

import analytics.IslamicAnalytics
import android.util.Log
import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.islamic.data.IslamicAccountHidden
import io.reactivex.rxkotlin.subscribeBy
import islamicnavigation.IslamicNavigator
import navigation.NavigationChannel
import navigation.NavigationProvider
import unnamed.ClassNames
import usecase.SetIslamicShownUseCase
import viewmodel.BaseViewModel

class IslamicUpdatesViewModel(
    val navigation: NavigationChannel<IslamicNavigator>,
    private val setIslamicShownUseCase: SetIslamicShownUseCase,
    analytics: IslamicAnalytics,
) : BaseViewModel(), NavigationProvider {

    companion object {
        val TAG: String = ClassNames.tagOf(IslamicUpdatesViewModel::class)
    }

    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    init {
        analytics.trackUpdatesShown()
        // Storing POPUP here is what makes the trade room's initialization path skip its popups
        // later. This write is not moved to the UI scheduler, and failures are only logged.
        disposeOnCleared(
            setIslamicShownUseCase.execute(IslamicAccountHidden.POPUP)
                .subscribeBy(onError = { Log.w(TAG, it) })
        )
    }
}
