package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of a panel with a close button and a content list (layout/fragment_vip_education.xml). */
class PortfolioManager(
    override val root: LinearLayout,
    @JvmField val closeButton: ImageView,
    @JvmField val contentList: RecyclerView
) : ViewBinding
