package investview

import android.animation.ObjectAnimator
import android.view.View
import com.quavenor.instrument.invest.quantity.InvestQuantityRepository

/**
 * Marks which of the buying step's two blocks (quantity or amount) is the one typed in: the
 * selected block comes to full opacity, the other fades back.
 */
class SelectionAnimators(quantityBlock: View, amountBlock: View) {
    /** The block shown as selected; null before the first bind. */
    var selectedType: InvestQuantityRepository.SelectedType? = null

    val quantityAnimator: ObjectAnimator = highlight(quantityBlock, amountBlock)
    val amountAnimator: ObjectAnimator = highlight(amountBlock, quantityBlock)

    private fun highlight(selected: View, other: View): ObjectAnimator =
        ObjectAnimator.ofFloat(selected, View.ALPHA, UNSELECTED, 1f).apply {
            duration = DURATION
            addUpdateListener { other.alpha = UNSELECTED + 1f - (it.animatedValue as Float) }
        }

    private companion object {
        const val UNSELECTED = 0.5f
        const val DURATION = 200L
    }
}
