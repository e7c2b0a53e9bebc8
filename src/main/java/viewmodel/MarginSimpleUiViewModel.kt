package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instrument.marginal.simpleui.MarginSimpleUiInstrumentHandler
import com.quavenor.instruments.Instrument
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The simplified margin panel (delegate id 18): the instrument's leverage and expiration as texts,
 * rewritten on every instrument update.
 */
class MarginSimpleUiViewModel(instruments: Flowable<Instrument>) : ViewModel() {

    /** An expiration as the panel shows it: its time of day, or nothing for none. */
    fun interface ExpirationFormatter {
        fun format(expiration: TradingExpiration?): String
    }

    val leverageText = MutableLiveData<String>()

    val expirationText = MutableLiveData<String>()

    val expirationFormatter = ExpirationFormatter { expiration ->
        expiration?.takeIf { it.time > 0 }?.let { SimpleDateFormat("HH:mm", Locale.US).format(Date(it.time)) }.orEmpty()
    }

    private val updates: Disposable = instruments.subscribe(MarginSimpleUiInstrumentHandler(this)::invoke) { }

    override fun onCleared() = updates.dispose()
}
