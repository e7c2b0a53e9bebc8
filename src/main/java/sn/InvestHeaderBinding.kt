package sn

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/** Binding of hor_portfolio_item_invest_header: the invest list's column titles. */
class InvestHeaderBinding(override val root: LinearLayout) : ViewBinding
