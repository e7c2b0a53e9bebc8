package h9

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.mediators.MarginalBalanceData
import com.quavenor.core.microservices.kyc.response.restriction.RequirementActionIndicator
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.core.util.CurrencyFormatter
import features.FeaturesProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import o7.ErrorConsumers

/**
 * The landscape balances menu's state (BalancesMenuFragment): the real, practice and tournament
 * balances of the balance mediator, the selected one, the margin-trading offer and the practice
 * refresh state. The menu's graph (BalancesMenuComponent) hands it the [features] and the [balanceMediator].
 */
class BalancesViewModel(val features: FeaturesProvider, balanceMediator: BalanceMediator) : ViewModel() {

    /** A balance's KYC restriction, as the real row shows it. */
    data class Restriction(
        val title: String?,
        val buttonText: String?,
        val status: String?,
        val indicator: RequirementActionIndicator,
        val kycStep: KycStepType
    )

    /** One balance row's texts; the signs are -1, 0 or 1. */
    data class BalanceItem(
        val id: Long,
        val type: Int,
        val amountText: String,
        val currencyText: String,
        val pnlText: String,
        val pnlSign: Int,
        val profitText: String,
        val profitSign: Int,
        val marginText: String,
        val availableText: String,
        val marginPnlText: String,
        val equityText: String,
        val marginLevel: Double?,
        val marginLevelText: String,
        val marginLevelProgress: Int,
        val isMargin: Boolean,
        val restriction: Restriction?
    )

    data class TournamentItem(val id: Long, val name: String, val amountText: String)

    /** The real and practice rows (null while there is none) and the tournament rows. */
    val balancesSource = MutableLiveData<Triple<BalanceItem?, BalanceItem?, List<TournamentItem>>>()
    val balances: LiveData<Triple<BalanceItem?, BalanceItem?, List<TournamentItem>>> = balancesSource

    /** The selected balance's id and type. */
    val selectedBalance = MutableLiveData<Pair<Long, Int>>()

    /** The balance being switched to (id and type), until the selection comes back. */
    val balanceLoading = MutableLiveData<Pair<Long, Int>>()

    /** Whether to offer margin trading, and the learn-more link (none here). */
    val marginOffer = MutableLiveData<Pair<Boolean, String?>>()
    val marginEnablingSource = MutableLiveData<Boolean>()
    val marginEnabling: LiveData<Boolean> = marginEnablingSource
    val closeEvent = MutableLiveData<Boolean>()

    /** 1 while the practice balance reloads, else 0. */
    val refreshStateSource = MutableLiveData(0)
    val refreshState: LiveData<Int> = refreshStateSource
    var refreshDisposable: Disposable? = null

    /** The practice row offers a real account while there is no real balance. */
    val topUpVisible = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    init {
        disposables.add(
            balanceMediator.observeMarginalBalances()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    val real = list.firstOrNull { it.balance.type == BalanceData.TYPE_REAL }
                    topUpVisible.value = real == null
                    balancesSource.value = Triple(
                        real?.let(::toItem),
                        list.firstOrNull { it.balance.type == BalanceData.TYPE_PRACTICE }?.let(::toItem),
                        list.filter { it.balance.type == TYPE_TOURNAMENT }.map {
                            TournamentItem(it.balance.id, it.currency.name, CurrencyFormatter.formatAmount(it.balance.amount, it.currency))
                        }
                    )
                }, ErrorConsumers.logError)
        )
        disposables.add(
            balanceMediator.observeSelectedBalance()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ selectedBalance.value = it.id to it.balance.type }, ErrorConsumers.logError)
        )
        disposables.add(
            balanceMediator.isMarginal()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ marginOffer.value = !it to null }, ErrorConsumers.logError)
        )
    }

    /** Makes the balance [id] the selected one; its row shows progress until the selection comes back. */
    fun selectBalance(id: Long, type: Int) {
        balanceLoading.value = id to type
        disposables.add(BalanceMediator.setSelectedBalanceId(id).subscribe({}, ErrorConsumers.logError))
    }

    override fun onCleared() {
        disposables.clear()
        refreshDisposable?.dispose()
    }

    private fun toItem(data: MarginalBalanceData): BalanceItem {
        val currency = data.currency
        fun money(value: Double, plus: Boolean = false) = CurrencyFormatter.formatAmount(value, currency, plus)
        val margin = data.marginalBalance
        val pnl = margin?.pnl?.toDouble() ?: 0.0
        val level = margin?.marginLevel?.toDouble()
        return BalanceItem(
            id = data.balance.id,
            type = data.balance.type,
            amountText = money(data.balance.amount),
            currencyText = data.balance.currency,
            pnlText = money(pnl, true),
            pnlSign = Math.signum(pnl).toInt(),
            profitText = money(margin?.pnlNet?.toDouble() ?: 0.0, true),
            profitSign = Math.signum(margin?.pnlNet?.toDouble() ?: 0.0).toInt(),
            marginText = money(margin?.margin?.toDouble() ?: 0.0),
            availableText = money(margin?.available?.toDouble() ?: data.balance.amount),
            marginPnlText = money(pnl, true),
            equityText = money(margin?.equity?.toDouble() ?: data.balance.amount),
            marginLevel = level,
            marginLevelText = level?.let { String.format("%.2f%%", it) } ?: "",
            marginLevelProgress = level?.let { it.coerceIn(0.0, 100.0).toInt() } ?: 100,
            isMargin = margin != null,
            restriction = data.restriction?.let {
                Restriction(it.contentText, it.buttonText, it.docsStatusText, it.actionIndicator, it.kycStep)
            }
        )
    }

    companion object {
        const val TYPE_TOURNAMENT = 2
    }
}
