package quantity

import androidx.lifecycle.LiveData
import com.quavenor.instrument.quantitytools.QuantityTools
import com.quavenor.instrument.quantitytools.panel.QuantityPanelValueUseCaseImpl
import margindata.Navigations

/** The quantity row of a margin panel: its text and hint, and the keypad that changes it. */
class QuantityAdapter(val tools: QuantityTools, val value: QuantityPanelValueUseCaseImpl) {

    val text: LiveData<CharSequence>
        get() = value.text

    val hint: LiveData<CharSequence>
        get() = value.hint

    fun openKeyboard(navigations: Navigations) = navigations.openQuantityKeyboard(tools.asset, tools.instrumentId)
}
