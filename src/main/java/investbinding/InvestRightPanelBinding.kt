/*
 * Holds direct references to the buying step's views, looked up once by [bind] from the step's
 * root so callers avoid repeated lookups.
 */
package investbinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of the invest panel's buying step (`investBuying` of layout/instrument_delegate_invest.xml). */
class InvestRightPanelBinding(
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val close: View,
    @JvmField val assetIcon: ImageView,
    @JvmField val title: TextView,
    @JvmField val value: TextView,
    @JvmField val quantityBlock: View,
    @JvmField val amountBlock: View,
    @JvmField val priceTitle: TextView,
    @JvmField val price: TextView,
    @JvmField val feeTitle: TextView,
    @JvmField val fee: TextView,
    @JvmField val btnConfirm: View,
    @JvmField val btnConfirmLabel: TextView,
) : ViewBinding {
    /**
     * The root is the same ConstraintLayout passed as the first constructor argument.
     */
    override val root: View get() = rootLayout

    companion object {
        /**
         * This fails fast: a root that is not a ConstraintLayout throws ClassCastException, and
         * any missing id makes requireViewById throw IllegalArgumentException. The arguments are
         * positional, so their order must match the constructor's; adding a view means adding both
         * a parameter and a lookup here.
         */
        @JvmStatic
        fun bind(view: View): InvestRightPanelBinding = InvestRightPanelBinding(
            view as ConstraintLayout,
            view.requireViewById(R.id.close),
            view.requireViewById(R.id.assetIcon),
            view.requireViewById(R.id.title),
            view.requireViewById(R.id.value),
            view.requireViewById(R.id.quantityBlock),
            view.requireViewById(R.id.amountBlock),
            view.requireViewById(R.id.priceTitle),
            view.requireViewById(R.id.price),
            view.requireViewById(R.id.feeTitle),
            view.requireViewById(R.id.fee),
            view.requireViewById(R.id.btnConfirm),
            view.requireViewById(R.id.btnConfirmLabel),
        )
    }
}
