package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout/portfolio_details_header_pending_position.xml, as the Android build would make it (the header binds it itself). */
class PendingHeaderBinding(
    @JvmField val image: ImageView,
    @JvmField val name: TextView,
    @JvmField val type: TextView,
    @JvmField val investment: TextView,
    @JvmField val pendingType: TextView,
    override val root: ConstraintLayout
) : ViewBinding
