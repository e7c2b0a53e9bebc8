/*
 * Backs the currency-conversion details screen by grouping its data into small holders that the
 * screen reads one by one. Currencies, rates and the conversion are LiveData passed straight
 * through from their use cases. Texts pick string resources by whether the position is closed.
 * Only the position details subscribe to the repository: they format each combined
 * position-and-asset pair into three LiveData, and that subscription sits in the shared
 * disposables that onCleared clears. Tooltips keep the last field tapped.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavenor.R
import com.quavenor.portfolio.CurrencyConversion
import com.quavenor.portfolio.PositionFormat
import com.quavenor.portfolio.currency_conversion.CurrencyConversionField
import com.quavenor.portfolio.currency_conversion.PositionRepository
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import w10.CurrencyConversionUseCase
import w10.CurrencyUseCase
import w10.RateUseCase

/**
 * State of the currency-conversion screen, grouped as the screen reads it.
 */
class DetailsViewModel(
    currencyUseCase: CurrencyUseCase,
    rateUseCase: RateUseCase,
    conversionUseCase: CurrencyConversionUseCase,
    positionRepository: PositionRepository,
    isClosedPosition: Boolean
) : ViewModel() {

    /**
     * This container is shared with the inner PositionDetails, whose subscription is added to it
     * during construction.
     */
    private val disposables = CompositeDisposable()

    val currencies = Currencies(currencyUseCase)
    val exchangeRates = ExchangeRates(rateUseCase)
    val texts = Texts(isClosedPosition)
    /**
     * This is declared after disposables because PositionDetails adds to it in its init, and
     * property initialisers run top to bottom.
     */
    val positionDetails = PositionDetails(positionRepository)
    val conversion = Conversion(conversionUseCase)
    val tooltips = Tooltips()

    class Currencies(private val useCase: CurrencyUseCase) {
        fun assetCurrency(): LiveData<String> = useCase.observePositionCurrency()
        fun accountCurrency(): LiveData<String> = useCase.observeBalanceCurrency()
    }

    class ExchangeRates(private val useCase: RateUseCase) {
        fun openRate(): LiveData<String> = useCase.observeOpenRate()
        fun latestRate(): LiveData<String> = useCase.observeLatestRate()
    }

    /** The latest rate is the current one for an open position and the close rate for a closed one. */
    class Texts(private val isClosedPosition: Boolean) {
        fun latestRateTitle(): Int =
            if (isClosedPosition) R.string.close_exchange_rate else R.string.current_exchange_rate

        fun latestRateDescription(): Int =
            if (isClosedPosition) R.string.rate_at_the_time_when_position_is_closed else R.string.current_rate_of_conversion

        fun formula(): Int = R.string.currency_conversion_formula
    }

    /**
     * The class is inner so that its init can reach the outer disposables.
     */
    inner class PositionDetails(repository: PositionRepository) {
        private val format = PositionFormat()
        private val openPrice = MutableLiveData<String>()
        private val quantity = MutableLiveData<String>()
        private val leverage = MutableLiveData<String>()

        init {
            // combineLatest first emits once both streams have emitted, then again whenever either
            // one changes, pairing the latest value of each. postValue may be called from any
            // thread.
            disposables.add(
                Flowable.combineLatest(repository.observePosition(), repository.observeAsset()) { p, a -> p to a }
                    .subscribe({ (position, asset) ->
                        openPrice.postValue(format.formatPrice(position.openPrice, asset, false))
                        quantity.postValue(PositionFormat.formatNumber(position.count, asset.minorUnits))
                        // The multiplier is truncated to a whole number, so 100.0 shows as 1:100
                        // and 2.5 as 1:2.
                        leverage.postValue("1:" + position.multiplier.toInt())
                    }, { })
            )
        }

        fun openPrice(): LiveData<String> = openPrice
        fun quantity(): LiveData<String> = quantity
        fun leverage(): LiveData<String> = leverage
    }

    class Conversion(private val useCase: CurrencyConversionUseCase) {
        fun currencyConversion(): LiveData<CurrencyConversion> = useCase.observeCurrencyConversion()
    }

    /** The field whose tooltip is asked for. */
    class Tooltips {
        private val state = MutableLiveData<CurrencyConversionField>()

        fun onInfoClick(field: CurrencyConversionField) {
            // Setting value must happen on the main thread. Tapping the same field again sets it
            // again, so observers are told again.
            state.value = field
        }

        fun tooltipState(): LiveData<CurrencyConversionField> = state
    }

    /**
     * Ends the position subscription when the view model is discarded. clear leaves the container
     * usable for later additions.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
