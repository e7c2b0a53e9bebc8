/*
 * Holds the details of one promocode. The initial state is built once from its title, description,
 * code and whether it has an applied time. timeLeft exposes a countdown to its expiry as LiveData:
 * the expiration use case's values are wrapped in Optional, and a promocode without an expiry gets
 * a single empty Optional. The loading and processing flags start false.
 */
package com.quavenor.deposit.dark.perform.promocode.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.CommonProvider
import com.quavenor.core.LazyString
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.Optional
import com.quavenor.deposit.dark.perform.promocode.input.PromocodeInputNavigation
import com.quavenor.promocode.data.requests.models.Promocode
import extensions.jsonClassField
import extensions.mutableLiveDataOf
import livedata.LiveEvent
import navigation.LifecycleTracker
import navigation.NavigationChannel
import promocodedetails.PromocodeDetailsState
import promocodedetails.PromocodeTimeLeft
import io.reactivex.Flowable
import com.quavenor.core.rx.asLiveData
import rxextensions.withSchedulers
import ek.TimeLeftUseCase as ExpirationTimeUseCase
import viewmodel.BaseViewModel
import w30.PromocodeAnalytics
import x30.PromocodeRepository

class PromocodeDetailsViewModel(
    val promocode: Promocode,
    val repository: PromocodeRepository,
    val analytics: PromocodeAnalytics,
    val errorParser: CommonProvider,

    expirationTimeUseCase: ExpirationTimeUseCase,
    val navigation: NavigationChannel<PromocodeInputNavigation>,
) : BaseViewModel(0), LifecycleTracker {

    companion object {
        @JvmField
        val TAG: String = PromocodeDetailsViewModel::class.jsonClassField
    }

    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.commands

    /**
     * The last two arguments are always opposites: for a promocode with an applied time the fourth
     * is false and the fifth true, and the reverse for one without.
     */
    val state: MutableLiveData<PromocodeDetailsState> = mutableLiveDataOf(
        PromocodeDetailsState(
            promocode.title,
            promocode.description,
            promocode.code,
            promocode.hasAppliedAt().not(),
            promocode.hasAppliedAt(),
        )
    )

    // promocodes without an expiration time get an empty value instead of a countdown
    val timeLeft: LiveData<Optional<PromocodeTimeLeft>> = run {
        val expirationTime = promocode.expiresAtMillis
        val timeLeftStream = if (expirationTime != null) {
            // withSchedulers is applied only on this branch; the branch below emits its single
            // value at once on subscription.
            expirationTimeUseCase.observeTimeLeft(expirationTime.toLong())
                .map { timeLeft ->
                    Optional.of(PromocodeTimeLeft(timeLeft))
                }
                .withSchedulers()
        } else {
            // Observers still get one value, so they can tell a promocode with no expiry apart
            // from having no data yet.
            Flowable.just(Optional.empty<PromocodeTimeLeft>())
        }
        timeLeftStream.asLiveData()
    }
    val isLoading: MutableLiveData<Boolean> = mutableLiveDataOf(false)
    val isProcessing: MutableLiveData<Boolean> = mutableLiveDataOf(false)
    val errorEvents: LiveEvent<LazyString> = LiveEvent()
}
