package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of layout/fragment_vip_choose_time.xml, as the Android build would make it. */
class FragmentVipChooseTimeBinding(
    override val root: FrameLayout,
    @JvmField val actionButton: TextView,
    @JvmField val cancel: TextView,
    @JvmField val closeButton: ImageView,
    @JvmField val nextDayPeriods: RecyclerView,
    @JvmField val nextDayTitle: TextView,
    @JvmField val nextNextDayPeriods: RecyclerView,
    @JvmField val nextNextDayTitle: TextView,
    @JvmField val todayPeriods: RecyclerView,
    @JvmField val todayTitle: TextView
) : ViewBinding
