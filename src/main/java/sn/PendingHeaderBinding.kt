package sn

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/** The binding of `hor_portfolio_item_pending_header.xml`: the pending page's column header. */
class PendingHeaderBinding(override val root: LinearLayout) : ViewBinding
