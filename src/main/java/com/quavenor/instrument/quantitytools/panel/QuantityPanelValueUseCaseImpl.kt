package com.quavenor.instrument.quantitytools.panel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.quavenor.instrument.quantitytools.QuantityTools
import com.quavenor.margin.format.MarginFormat
import display.InstrumentTypeModel
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The quantity of a margin panel as text: the quantity in use (once [start]ed), the text the user
 * typed, its check against the limits, and the "min" hint.
 */
class QuantityPanelValueUseCaseImpl(
    val repo: QuantityTools,
    val marginFormat: MarginFormat = MarginFormat[repo.asset.instrumentType]
) {
    private val quantity = MutableLiveData<Double>()

    /** What the user typed last. */
    val valueText = MutableLiveData<String>()

    val validationResult = MutableLiveData<MarginFormat.QuantityValidation>()

    val quantityValue: LiveData<Double> = quantity

    val text: LiveData<CharSequence> = quantity.map { format(it) }

    val hint: LiveData<CharSequence> = MutableLiveData<CharSequence>(format(repo.limits.lower.value))

    /** The names the confirmation reads the quantity text and its hint by. */
    val askText: LiveData<CharSequence> get() = text
    val spreadText: LiveData<CharSequence> get() = hint

    val instrumentType = InstrumentTypeModel(repo.asset.instrumentType, repo.asset.typeQty)

    val currentQuantity: Double
        get() = quantity.value ?: repo.limits.lower.value

    /** Follows the quantity in use until the returned subscription is disposed. */
    fun start(): Disposable = repo.quantityStream.subscribe({ quantity.postValue(it) }, { })

    /** The quantity at the asset's quantity scale, without trailing rounding up. */
    fun format(value: Double): String =
        BigDecimal.valueOf(value).setScale(repo.asset.qtyScale, RoundingMode.DOWN).toPlainString()
}
