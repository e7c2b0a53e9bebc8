package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout/portfolio_details_header_option.xml, as the Android build would make it (the header binds it itself). */
class OptionHorizontalHeaderBinding(
    override val root: ConstraintLayout,
    @JvmField val currentValue: TextView,
    @JvmField val investValue: TextView,
    @JvmField val pnlValue: TextView,
    @JvmField val strikeValue: TextView
) : ViewBinding
