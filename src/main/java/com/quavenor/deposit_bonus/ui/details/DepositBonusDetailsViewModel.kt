/*
 * Turns the current deposit bonus and balance into display state for the bonus details screen, and
 * keeps an expiry countdown running. The init block starts two Rx chains. The first combines the
 * repository's bonus stream with the balance stream, renders amounts through toState into state,
 * and pushes the bonus expiry into timeLeftProcessor. The second reacts to that processor,
 * restarts timeLeftUseCase for each new expiry, and formats each tick through updateTimeLeft into
 * timeLeftState. Both chains are registered with addDisposable and write to LiveData on the main
 * scheduler, while clicks are forwarded as commands on the shared navigation channel.
 */
package com.quavenor.deposit_bonus.ui.details

import androidx.annotation.PluralsRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.NavigationDestination
import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.deposit_bonus.data.models.DepositBonus
import navigation.NavigationChannel
import navigation.NavigationProvider
import unnamed.ClassNames
import unnamed.DepositBonusDetailsState
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.time_left.TimeMeasure
import di.AppSchedulers
import viewmodel.BaseViewModel
import ek.TimeLeft
import ek.TimeLeftUseCase
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import rm.DepositBonusAnalytics
import vm.DepositBonusRepository
import ym.TimerState

class DepositBonusDetailsViewModel(
    private val repository: DepositBonusRepository,
    val analytics: DepositBonusAnalytics,
    private val balanceMediator: BalanceMediator,
    private val timeLeftUseCase: TimeLeftUseCase,
    private val navigation: NavigationChannel<NavigationDestination>
) : BaseViewModel(), NavigationProvider {

    companion object {
        private val TAG = ClassNames.simpleTag(DepositBonusDetailsViewModel::class)

        /**
         * Three days in seconds, 259200; any time left at or below this, including zero or
         * negative, shows the countdown in negative colors.
         */
        internal val TIME_MAKE_RED_SEC = TimeUnit.DAYS.toSeconds(3)
    }

    /**
     * Holds the latest bonus expiry timestamp and is the only link between the bonus chain, which
     * writes to it, and the countdown chain, which reads it.
     */
    private val timeLeftProcessor = IQBehaviorProcessor.create<Long>()

    private val isVisible = MutableLiveData(false)

    private val timerState = MutableLiveData<TimerState>()

    private val timeLeft = MutableLiveData<TimerState>()

    private val detailsState = MutableLiveData<DepositBonusDetailsState>()

    private val cancelProgress = MutableLiveData(false)

    /** The bonus amount and turnover as shown. */
    val state: LiveData<DepositBonusDetailsState> get() = detailsState

    /** True while a cancellation of the bonus is under way. */
    val cancelInProgress: LiveData<Boolean> get() = cancelProgress

    /** The time left until the bonus expires, as shown. */
    val timeLeftState: MutableLiveData<TimerState> get() = timerState

    /**
     * combineLatest emits only after both the bonus and the balance streams have emitted, then
     * again on each new value from either. A balance passes on only when its id changes, so
     * updates that keep the same balance id do not re-render the amounts. The countdown chain
     * ignores a repeated expiry timestamp and, through switchMap, drops the running countdown as
     * soon as a new expiry arrives, so ticks for an old expiry never reach updateTimeLeft.
     */
    init {

        // сливаем данные о бонусном аккаунте и баланса в один стейт
        addDisposable(
            Flowables.combineLatest(
                repository.observeDepositBonus(),
                balanceMediator.observeBalanceData()
                    .map { it.balance }
                    .distinctUntilChanged { old, new -> old.id == new.id }
            )
                .observeOn(AppSchedulers.main)
                .subscribeBy(onError = {
                    false
                }, onNext = { (bonus, balance) ->
                    isVisible.value = true
                    detailsState.value = toState(bonus, balance)
                    timeLeftProcessor.onNext(bonus.expiresAt)
                })
        )

        // слушаем о том когда был таймаут
        addDisposable(
            timeLeftProcessor
                .distinctUntilChanged()
                .switchMap { timestamp -> timeLeftUseCase(timestamp) }
                .observeOn(AppSchedulers.main)
                .subscribeBy(onError = {}, onNext = ::updateTimeLeft)
        )

    }

    /**
     * Lets the hosting fragment observe the commands submitted by the click handlers below.
     */
    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    /** A tap outside the details, or back: closes them. */
    fun bonusClicked() = navigation.submit(navigation.navigator.close())

    fun faqClicked() = navigation.submit(navigation.navigator.openFaq())

    fun cancelClicked() = navigation.submit(navigation.navigator.openCancelBonus())

    /** The bonus in [balance]'s currency: turnover made against the turnover required. */
    private fun toState(bonus: DepositBonus, balance: Balance): DepositBonusDetailsState {
        val currency = balance.currency
        // Remaining turnover is floored at zero: required 500 and made 600 gives 0, which also
        // hides the remaining line through showRemaining.
        val remaining = (bonus.requiredTurnover - bonus.turnover).coerceAtLeast(0.0)
        // Progress is a whole percent clamped to 0..100: made 125 of a required 500 gives 25, and
        // made 600 of 500 gives 120, clamped to 100. A required turnover of zero or less skips the
        // division and counts as done, 100.
        val progress = if (bonus.requiredTurnover > 0) {
            (bonus.turnover * 100 / bonus.requiredTurnover).toInt().coerceIn(0, 100)
        } else {
            100
        }
        // All three money values use two decimals and the balance's currency. faqTitle is resolved
        // to text now through the application, while amountTitle stays a lazy resource.
        return DepositBonusDetailsState(
            amountTitle = LazyString.from(R.string.bonus_amount),
            amount = CurrencyFormatter.formatMoney(bonus.amount, 2, currency),
            turnoverProgress = progress,
            faqTitle = CoreServices.getApplication().getString(R.string.how_bonus_works),
            turnoverTotal = CurrencyFormatter.formatMoney(bonus.turnover, 2, currency),
            turnoverRemaining = CurrencyFormatter.formatMoney(remaining, 2, currency),
            showRemaining = remaining > 0
        )
    }

    /**
     * Maps one countdown tick to timerState: message text, text color and icon color.
     */
    private fun updateTimeLeft(timeLeft: TimeLeft) {
        // While time remains, the measure picks the plural resource for the unit and amount gives
        // its count, so DAYS with amount 2 uses the days plural for 2; at zero or below, the fixed
        // time-is-up text is shown instead.
        val messageText = if (timeLeft.seconds > 0) {
            @PluralsRes val stringRes = when (timeLeft.measure) {
                TimeMeasure.SECONDS -> R.plurals.seconds_left_n1
                TimeMeasure.MINUTES -> R.plurals.minutes_left_n1
                TimeMeasure.HOURS -> R.plurals.hours_left_n1
                TimeMeasure.DAYS -> R.plurals.days_left_n1
            }
            LazyString.plural(stringRes, timeLeft.amount.toInt())
        } else {
            LazyString.from(R.string.time_is_up)
        }
        // Two days left is 172800 seconds, at or below 259200, so text and icon turn negative;
        // four days, 345600, keeps the primary text and secondary icon colors.
        val critical = timeLeft.seconds <= TIME_MAKE_RED_SEC
        val textColorRes = when {
            critical -> R.color.text_negative_default
            else -> R.color.text_primary_default
        }
        val iconColorRes = when {
            critical -> R.color.icon_negative_default
            else -> R.color.icon_secondary_default
        }
        timerState.value = TimerState(
            text = messageText,
            textColorRes = textColorRes,
            iconColorRes = iconColorRes
        )
    }
}
