package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout/vip_education_session_item.xml (a training session row). */
class VipEducationSessionItemBinding(
    override val root: ConstraintLayout,
    @JvmField val subtitle: TextView,
    @JvmField val title: TextView
) : ViewBinding
