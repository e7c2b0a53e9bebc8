package detailsdi

import com.quavenor.core.data.mediators.BalanceData
import io.reactivex.Flowable
import javax.inject.Provider
import signals.SignalCombiner

/** The details' balance: the selected balance's stream, with the signals and preferences it goes with. */
class BalanceMediator(
    private val balanceStream: Provider<Flowable<BalanceData>>,
    val signals: SignalCombiner,
    val preferences: Provider<*>,
) {
    fun balance(): Flowable<BalanceData> = balanceStream.get()
}
