package unnamed

import android.widget.EditText
import android.widget.TextView

/** The step buttons and value field of a quantity panel, by what they do. */
class PanelButtons(binding: QuantityPanelBinding) {
    val minusMore = binding.quantityPanelMinusMore as TextView
    val minusLess = binding.quantityPanelMinusLess as TextView
    val plusLess = binding.quantityPanelPlusLess as TextView
    val plusMore = binding.quantityPanelPlusMore as TextView
    val value: EditText = binding.quantityPanelQuantityValue
}
