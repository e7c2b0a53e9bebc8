package com.quavenor.promo_centre.ui.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.util.TimeFormats
import com.quavenor.promocode.data.requests.models.Promocode
import io.reactivex.rxkotlin.subscribeBy
import navigation.NavigationChannel
import promocentre.InfoDependencies
import router.PromoCentreRouter
import sj.AdapterItem
import viewmodel.BaseViewModel
import java.util.Date
import java.util.concurrent.TimeUnit

/** Which part the details screen shows: the spinner while the code's details load, then the details. */
enum class PromoCentreInfoScreen { LOADING, CONTENT }

/** What the screen offers under the details: the code to copy, an offer to accept, its activation, or what unlocks it. */
enum class PromoCentreInfoState { CODE, OFFER, ACTIVATED, LOCKED }

/** A row of the details' instructions or of the locked code's lockers: one condition of the code. */
class PromoCentreInfoRow(override val id: Int, override val viewType: Int, val text: LazyString) : AdapterItem<Int>

/** A promo code's details as the screen shows them. */
class PromoCentreInfoContent(
    val promocode: Promocode,
    /** Time left of an applied code, "HH:mm:ss"; null for a code not applied. */
    val timeLeft: String?,
    /** The date the code ends, or null for a code without an end. */
    val validUntil: String?,
    val instructions: List<PromoCentreInfoRow>,
    val lockers: List<PromoCentreInfoRow>,
)

/** A user action the screen reports to its view model. */
class ScreenEvent<T>(private val handler: (T) -> Unit) {
    fun call(value: T) = handler(value)
}

/**
 * A promo code's details (PromoCentreInfoDialog): loads the code's details from the server
 * (get-promo-code-details), copies or applies it, and opens the deposit.
 */
class PromoCentreInfoViewModel(
    private val dependencies: InfoDependencies,
    promocode: Promocode,
) : BaseViewModel() {

    /** The code the screen shows: the one it was opened with, then its loaded details. */
    var promocode: Promocode = promocode
        private set

    val navigation: NavigationChannel<PromoCentreRouter> = NavigationChannel(dependencies.router)

    val screen = MutableLiveData(PromoCentreInfoScreen.LOADING)
    val loadingData: LiveData<Boolean> = screen.map { it == PromoCentreInfoScreen.LOADING }
    val contentData = MutableLiveData<PromoCentreInfoContent>()
    val stateData = MutableLiveData<PromoCentreInfoState>()

    /** True while an accepted offer is being applied. */
    val bindingData = MutableLiveData(false)
    val messageData = MutableLiveData<LazyString?>()

    val copyEvent = ScreenEvent<Long> { id -> dependencies.analytics.trackCodeCopied(id) }

    init {
        load()
    }

    private fun load() {
        val code = promocode
        addDisposable(
            dependencies.requests.getPromoCodeDetails(code.id, code.usageId, dependencies.locale.language, dependencies.currency())
                .subscribeBy(
                    onSuccess = { details -> show(details.promocode ?: code) },
                    onError = { error ->
                        messageData.postValue(LazyString(error.message.orEmpty()))
                        show(code)
                    }
                )
        )
    }

    private fun show(code: Promocode) {
        promocode = code
        val conditions = listOfNotNull(
            code.minDeposit?.let { LazyString.from(R.string.promo_centre_info_min_deposit, it.toPlainString()) },
        )
        val timeLeft = if (code.hasAppliedAt()) dependencies.timeLeftUseCase.getTimeLeft(code) else null
        contentData.postValue(PromoCentreInfoContent(
            promocode = code,
            timeLeft = timeLeft?.let { formatDuration(it.seconds) },
            validUntil = code.expiresAtMillis?.let { TimeFormats.dateTimeFormat.format(Date(it)) },
            instructions = conditions.mapIndexed { i, text -> PromoCentreInfoRow(i, R.layout.item_promo_centre_info_instruction, text) },
            lockers = if (code.isLocked) conditions.mapIndexed { i, text -> PromoCentreInfoRow(i, R.layout.item_promo_centre_info_locker, text) } else emptyList(),
        ))
        stateData.postValue(when {
            code.isLocked -> PromoCentreInfoState.LOCKED
            code.hasAppliedAt() -> PromoCentreInfoState.ACTIVATED
            code.isOffer -> PromoCentreInfoState.OFFER
            else -> PromoCentreInfoState.CODE
        })
        screen.postValue(PromoCentreInfoScreen.CONTENT)
    }

    /** Applies the offer (cancelling the code active before), then shows it again as activated. */
    fun onAcceptOfferClicked() {
        if (bindingData.value == true) return
        bindingData.value = true
        dependencies.analytics.trackOfferAccepted(promocode.id)
        addDisposable(
            dependencies.promocodeRepository.applyPromocode(promocode.code)
                .doOnEvent { bindingData.postValue(false) }
                .subscribeBy(
                    onComplete = { load() },
                    onError = { error -> messageData.postValue(LazyString(error.message.orEmpty())) }
                )
        )
    }

    fun onDepositClicked() {
        dependencies.analytics.trackDeposit(promocode.id)
        navigation.submit(navigation.router.openDeposit())
    }

    /** A locker is a condition that unlocks the code: a deposit. */
    @Suppress("UNUSED_PARAMETER")
    fun onLockerClicked(locker: PromoCentreInfoRow) = onDepositClicked()

    fun onCloseClicked() {
        navigation.submit(navigation.router.close())
    }

    private companion object {
        /** "HH:mm:ss" of [seconds]. */
        fun formatDuration(seconds: Long): String {
            val s = maxOf(0L, seconds)
            return "%02d:%02d:%02d".format(TimeUnit.SECONDS.toHours(s), s / 60 % 60, s % 60)
        }
    }
}
