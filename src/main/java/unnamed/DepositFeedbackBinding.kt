/*
 * Holds the deposit feedback screen's views: a close icon, the comment field with its over-limit
 * error and remaining-count labels, the send button and five star images in order.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout/fragment_feedback_deposit.xml, as the Android build would make it. */
class DepositFeedbackBinding(
    private val rootView: ConstraintLayout,
    @JvmField val close: ImageView,
    @JvmField val comment: EditText,
    @JvmField val maxError: TextView,
    @JvmField val remainingCount: TextView,
    @JvmField val send: Button,
    @JvmField val star1: ImageView,
    @JvmField val star2: ImageView,
    @JvmField val star3: ImageView,
    @JvmField val star4: ImageView,
    @JvmField val star5: ImageView,
) : ViewBinding {
    /**
     * The root is stored privately as the ConstraintLayout and exposed only as a plain View.
     */
    override val root: View get() = rootView
}
