package unnamed

import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The quantity panel inside dialog_quantity_keyboard: four step buttons and the value field. */
class QuantityPanelBinding(
    override val root: ConstraintLayout,
    val quantityPanelMinusLess: View,
    val quantityPanelMinusMore: View,
    val quantityPanelPlusLess: View,
    val quantityPanelPlusMore: View,
    val quantityPanelQuantityValue: EditText
) : ViewBinding
