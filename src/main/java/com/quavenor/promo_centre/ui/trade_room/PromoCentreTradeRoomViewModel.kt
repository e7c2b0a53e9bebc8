/*
 * A trade-room view model whose shown behaviour is only handing the shared navigation channel's
 * command stream to its host through LifecycleTracker.
 */
package com.quavenor.promo_centre.ui.trade_room

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import navigation.LifecycleTracker
import navigation.NavigationChannel
import promocentre.PromoCentreRepository
import router.PromoCentreRouter
import unnamed.ClassNames
import viewmodel.BaseViewModel

class PromoCentreTradeRoomViewModel(
    private val repository: PromoCentreRepository,
    private val navigation: NavigationChannel<PromoCentreRouter>
) : BaseViewModel(), LifecycleTracker {

    /**
     * Read from the channel on each access, so commands posted there by others reach this screen's
     * observer.
     */
    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.commands

    companion object {
        private val TAG = ClassNames.tagOf(PromoCentreTradeRoomViewModel::class)
    }
}
