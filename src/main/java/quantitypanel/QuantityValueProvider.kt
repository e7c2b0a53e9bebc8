package quantitypanel

import androidx.lifecycle.LiveData
import display.InstrumentTypeModel

/** The quantity a panel shows: a title, the value's text and a hint. */
interface QuantityValueProvider {
    val title: LiveData<String>
    val hint: LiveData<CharSequence>
    val text: LiveData<CharSequence>
    val instrumentType: InstrumentTypeModel
}
