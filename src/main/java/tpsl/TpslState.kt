package tpsl

import androidx.lifecycle.LiveData
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instrument.marginal.expirations.RightPanelMarginExpirationUseCaseImpl
import io.reactivex.disposables.Disposable

/** The margin tab's expiration state: the chosen expiration, kept up to date once [start]ed. */
class TpslState {

    private val expirations = RightPanelMarginExpirationUseCaseImpl()

    val state: LiveData<TradingExpiration?>
        get() = expirations.currentExpiration

    fun start(): Disposable = expirations.observeExpirations()
}
