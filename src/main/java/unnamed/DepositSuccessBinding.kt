/*
 * Holds the deposit success screen's views: the deposited and bonus amount labels, a frame that
 * hosts the feedback content, and the trade button.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout/fragment_deposit_success.xml, as the Android build would make it. */
class DepositSuccessBinding(
    private val rootView: ConstraintLayout,
    @JvmField val depositedAmount: TextView,
    @JvmField val feedbackContainer: FrameLayout,
    @JvmField val receivedBonus: TextView,
    @JvmField val trade: Button
) : ViewBinding {
    /**
     * Exposes the private ConstraintLayout root as a plain View.
     */
    override val root: View get() = rootView
}
