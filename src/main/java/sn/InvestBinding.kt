package sn

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of hor_portfolio_invest_delegate: the invest tab's header box, list and no-deals text. */
class InvestBinding(
    @JvmField val investHeader: LinearLayout,
    @JvmField val noDealsText: TextView,
    override val root: ConstraintLayout,
    @JvmField val investList: RecyclerView
) : ViewBinding
