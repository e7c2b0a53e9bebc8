/*
 * Publishes the active promocodes for display: at construction it subscribes to the repository's
 * stream of active promocodes, pairs each with a time-left value from the time-left use case and
 * posts the list into promocodes. A failure of that stream is turned into one empty list, so the
 * screen gets no entries rather than an error. Navigation commands are read straight from the
 * shared navigation channel.
 */
package com.quavenor.deposit.dark.perform.promocode.available

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.CommonProvider
import com.quavenor.core.LazyString
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.deposit.dark.perform.promocode.input.PromocodeInputNavigation
import com.quavenor.new_year_theme.ChristmasSettings
import extensions.jsonClassField
import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn
import io.reactivex.rxkotlin.subscribeBy
import livedata.LiveEvent
import navigation.LifecycleTracker
import navigation.NavigationChannel
import promocodes.PromocodeItem
import usecase.TimeLeftUseCase
import viewmodel.BaseViewModel
import w30.PromocodeAnalytics
import x30.PromocodeRepository

internal class AvailablePromocodesViewModel(
    val repository: PromocodeRepository,
    val timeLeftUseCase: TimeLeftUseCase,
    val errorParser: CommonProvider,
    val analytics: PromocodeAnalytics,
    val navigation: NavigationChannel<PromocodeInputNavigation>,

    val christmasSettings: ChristmasSettings,
) : BaseViewModel(0), LifecycleTracker {

    companion object {
        /**
         * Log tag for errors that reach the subscriber in init.
         */
        @JvmField
        val TAG: String = AvailablePromocodesViewModel::class.jsonClassField
    }

    /**
     * Filled with postValue, so the stream may emit on any thread; it holds the latest mapped
     * list.
     */
    val promocodes = MutableLiveData<List<PromocodeItem>>()
    val errorEvents = LiveEvent<LazyString>()

    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.commands

    init {
        // Time left is computed once per emitted list, at mapping time, so it only changes when
        // the repository emits again.
        val promocodeItems = repository.observeActivePromocodes()
            .map { items ->
                items.map { promocode -> PromocodeItem(promocode, timeLeftUseCase.getTimeLeft(promocode)) }
            }

        // on failure the list is replaced with an empty one instead of ending the stream
        FlowableOnErrorReturn(promocodeItems) { emptyList<PromocodeItem>() }
            .subscribeBy(
                onError = {
                    Log.e(TAG, it.message, it)
                },
                onNext = {
                    promocodes.postValue(it)
                }
            )
            .untilStopped()
    }
}
