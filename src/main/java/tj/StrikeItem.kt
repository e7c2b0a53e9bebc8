/*
 * Holds direct references to the invest overview's child views so callers skip repeated lookups;
 * bind is how one is built here, and it resolves every child by id under the given root.
 */
package tj

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/**
 * Binding of the invest panel's overview step (`investOverview` of
 * layout/instrument_delegate_invest.xml), under the machine name the overview view imports.
 */
class StrikeItem(
    private val rootView: ConstraintLayout,
    @JvmField val content: ConstraintLayout,
    @JvmField val assetIcon: ImageView,
    @JvmField val value: TextView,
    @JvmField val diff: TextView,
    @JvmField val diffInfo: View,
    @JvmField val practiceAccountWarning: View,
    @JvmField val btnSwitchToReal: View,
    @JvmField val portfolioInfoGroup: View,
    @JvmField val label: TextView,
    @JvmField val amount: TextView,
    @JvmField val status: TextView,
    @JvmField val avgInfo: View,
    @JvmField val btnBuy: View,
    @JvmField val btnSell: View,
) : ViewBinding {
    /**
     * The root is kept private and reached through ViewBinding's root.
     */
    override val root: ConstraintLayout get() = rootView

    companion object {
        /**
         * Lets Java callers write StrikeItem.bind(view). The cast throws ClassCastException if the
         * root is not a ConstraintLayout, and requireViewById throws IllegalArgumentException for
         * any id missing under it, so the layout must contain all fourteen children.
         */
        @JvmStatic
        fun bind(view: View): StrikeItem = StrikeItem(
            view as ConstraintLayout,
            view.requireViewById(R.id.content),
            view.requireViewById(R.id.assetIcon),
            view.requireViewById(R.id.value),
            view.requireViewById(R.id.diff),
            view.requireViewById(R.id.diffInfo),
            view.requireViewById(R.id.practiceAccountWarning),
            view.requireViewById(R.id.btnSwitchToReal),
            view.requireViewById(R.id.portfolioInfoGroup),
            view.requireViewById(R.id.label),
            view.requireViewById(R.id.amount),
            view.requireViewById(R.id.status),
            view.requireViewById(R.id.avgInfo),
            view.requireViewById(R.id.btnBuy),
            view.requireViewById(R.id.btnSell),
        )
    }
}
