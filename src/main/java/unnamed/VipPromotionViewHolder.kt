/*
 * Binds the VIP promotion row of the left menu. init verifies that the description, newBadge and
 * vipIcon children exist, keeps a binding of the root and badge, and sends row clicks to
 * viewModel.onVipClicked; onBind only tags the row and toggles the badge.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.menu.horizont.LeftMenuViewModel

class VipPromotionViewHolder(itemView: View, adapter: DelegateListAdapter, val viewModel: LeftMenuViewModel) :
    DelegateViewHolder<VipPromotionState>(itemView, adapter) {

    val binding: VipPromotionBinding

    init {
        // Id reported when a required child view is missing from the item layout
        var missingId = R.id.description
        var newBadge: TextView? = null
        var allFound = false
        // Views are checked in that order, and missingId moves ahead before each lookup, so the
        // exception names the first absent view.
        if (ViewBindings.findChildViewById<TextView>(itemView, R.id.description) != null) {
            missingId = R.id.newBadge
            newBadge = ViewBindings.findChildViewById<TextView>(itemView, R.id.newBadge)
            if (newBadge != null) {
                missingId = R.id.vipIcon
                allFound = ViewBindings.findChildViewById<ImageView>(itemView, R.id.vipIcon) != null
            }
        }
        if (!allFound || newBadge == null) {
            throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
        }
        val layout = itemView as LinearLayout
        binding = VipPromotionBinding(layout, newBadge)
        // The press effect and click listener are set once here, not on every bind.
        ClickAnimations.applyPressEffect(layout, 0.5f, 0.95f)
        layout.setOnClickListener {
            viewModel.onVipClicked()
        }
    }

    override fun onBind(item: VipPromotionState) = with(binding) {
        (rootLayout as LinearLayout).tag = "vip-promotion"
        (newBadge as TextView).visibility = if (item.isVisible) View.VISIBLE else View.GONE
    }
}
