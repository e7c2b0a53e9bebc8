package com.quavenor.fragment.rightpanel.margin

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instrument.marginal.expirations.RightPanelMarginExpirationUseCaseImpl
import io.reactivex.disposables.Disposable
import items.ExpirationItem

/**
 * The margin panel's state kept by the opened instrument screen; the forex expiration list reads
 * its [expirationsController].
 */
class MarginRightPanelViewModel : ViewModel() {

    val expirationsController = ExpirationsController()

    override fun onCleared() = expirationsController.stop()

    /** The selected tab's margin expirations, followed between [start] and [stop]. */
    class ExpirationsController {
        private val useCase = RightPanelMarginExpirationUseCaseImpl()
        private var subscription: Disposable? = null

        val expirations: LiveData<List<ExpirationItem>> = useCase.expirations.map { list -> list.map(::ExpirationItem) }

        /** The expiration last chosen from the list (null: none, or one that never expires). */
        val selected = MutableLiveData<TradingExpiration?>()

        fun start() {
            subscription?.dispose()
            subscription = useCase.observeExpirations()
        }

        fun stop() {
            subscription?.dispose()
            subscription = null
        }

        fun select(item: ExpirationItem) {
            selected.value = item.expiration.expiration
        }
    }

    companion object {
        /** The view model kept in [fragment]'s store. */
        fun get(fragment: Fragment): MarginRightPanelViewModel =
            ViewModelProvider(fragment)[MarginRightPanelViewModel::class.java]
    }
}
