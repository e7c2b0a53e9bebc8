/*
 * Gathers the amount calculator screen's views into one object. Each view is passed in through the
 * constructor and read as a property. Screen code can then reach the fields, number pad, preset
 * list and buttons without looking views up itself.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.core.ui.widget.AmountField
import com.quavenor.core.ui.widget.AutoSizeEditText
import com.quavenor.widget.numpad.NumPad

/** The views of the amount calculator screen (fragment_amount_calculator). */
class AmountCalculatorBinding(
    private val rootView: ConstraintLayout,
    val amount: AmountField,
    val amountTouchArea: View,
    val btnApply: TextView,
    val btnRestore: TextView,
    val coefficient: AutoSizeEditText,
    val coefficientContainer: LinearLayout,
    val coefficientTouchView: View,
    val division: ImageView,
    val multiplication: ImageView,
    val numPad: NumPad,
    val presetList: RecyclerView
) : ViewBinding {
    /**
     * Narrows ViewBinding's View-typed root to ConstraintLayout, so callers need no cast.
     */
    override val root: ConstraintLayout
        get() = rootView
}
