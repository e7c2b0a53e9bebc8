package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout/vip_education_item_view.xml (a training category row). */
class VipEducationItemViewBinding(
    @JvmField val categoryIcon: ImageView,
    @JvmField val downIcon: ImageView,
    @JvmField val subtitle: TextView,
    @JvmField val title: TextView,
    override val root: ConstraintLayout
) : ViewBinding
