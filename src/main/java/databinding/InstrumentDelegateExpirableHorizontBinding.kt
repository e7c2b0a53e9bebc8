/*
 * Holds every view of the horizontal expirable-option panel: call and put buttons with their
 * profit figures, expiration and investment controls, the strike display, and the ConstraintLayout
 * Group views that switch sets of them together. It has no bind or inflate of its own, so whoever
 * builds it must supply each view already found and correctly typed.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.quavenor.core.ui.widget.NumberAnimateTextView
import com.quavenor.core.ui.widget.time.TimeTextView

/** The views of the horizontal expirable-option panel (instrument_delegate_expirable_horizont). */
class InstrumentDelegateExpirableHorizontBinding(
    private val rootView: ConstraintLayout,
    val amountMinus: TextView,
    val amountPlus: TextView,
    val btnCall: ConstraintLayout,
    val btnExpiration: ConstraintLayout,
    val btnInvestment: LinearLayout,
    val btnPut: ConstraintLayout,
    val callProfitGroup: Group,
    val callProfitPercent: NumberAnimateTextView,
    val callProfitValue: NumberAnimateTextView,
    val expirationLabel: TextView,
    val expirationProgressBar: ProgressBar,
    val expirationTime: TimeTextView,
    val investmentAmount: TextView,
    val investmentLabel: TextView,
    val plusMinusGroup: Group,
    val plusMinusSeparator: View,
    val profitGroup: Group,
    val profitPercent: NumberAnimateTextView,
    val profitValue: NumberAnimateTextView,
    val putProfitGroup: Group,
    val putProfitPercent: NumberAnimateTextView,
    val putProfitValue: NumberAnimateTextView,
    val separator: View,
    val strikeLabel: TextView,
    val strikeValue: TextView,
    val strikeView: Group
) : ViewBinding {
    /**
     * root only returns the private rootView; no other state is kept.
     */
    override val root: ConstraintLayout
        get() = rootView
}
