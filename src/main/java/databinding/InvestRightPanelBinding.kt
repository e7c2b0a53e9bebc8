/*
 * Binds the invest confirmation step: back and close controls, the asset header, first and second
 * label-value pairs, titled price, rate, total and fee figures, the leverage views and the confirm
 * button. bind finds all twenty views once from a ConstraintLayout root.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of the invest panel's confirmation step (`investConfirm` of layout/instrument_delegate_invest.xml). */
class InvestRightPanelBinding(
    private val rootView: ConstraintLayout,
    @JvmField val back: View,
    @JvmField val close: View,
    @JvmField val assetIcon: ImageView,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
    @JvmField val firstLabel: TextView,
    @JvmField val firstValue: TextView,
    @JvmField val secondLabel: TextView,
    @JvmField val secondValue: TextView,
    @JvmField val priceTitle: TextView,
    @JvmField val price: TextView,
    @JvmField val rateTitle: TextView,
    @JvmField val rate: TextView,
    @JvmField val totalTitle: TextView,
    @JvmField val total: TextView,
    @JvmField val feeTitle: TextView,
    @JvmField val fee: TextView,
    @JvmField val leverageGroup: View,
    @JvmField val leverageInfo: View,
    @JvmField val btnConfirm: TextView,
) : ViewBinding {
    /**
     * root exposes the private rootView with its ConstraintLayout type.
     */
    override val root: ConstraintLayout get() = rootView

    companion object {
        /**
         * Each requireViewById takes its type from the matching constructor parameter, so a view
         * of the wrong class fails at the cast and an absent id throws. Arguments are evaluated in
         * order, so the root cast fails before any lookup, and the first absent id in the list is
         * the one reported.
         */
        @JvmStatic
        fun bind(view: View): InvestRightPanelBinding = InvestRightPanelBinding(
            view as ConstraintLayout,
            view.requireViewById(R.id.back),
            view.requireViewById(R.id.close),
            view.requireViewById(R.id.assetIcon),
            view.requireViewById(R.id.title),
            view.requireViewById(R.id.subtitle),
            view.requireViewById(R.id.firstLabel),
            view.requireViewById(R.id.firstValue),
            view.requireViewById(R.id.secondLabel),
            view.requireViewById(R.id.secondValue),
            view.requireViewById(R.id.priceTitle),
            view.requireViewById(R.id.price),
            view.requireViewById(R.id.rateTitle),
            view.requireViewById(R.id.rate),
            view.requireViewById(R.id.totalTitle),
            view.requireViewById(R.id.total),
            view.requireViewById(R.id.feeTitle),
            view.requireViewById(R.id.fee),
            view.requireViewById(R.id.leverageGroup),
            view.requireViewById(R.id.leverageInfo),
            view.requireViewById(R.id.btnConfirm),
        )
    }
}
