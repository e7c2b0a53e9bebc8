package sn

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The binding of `hor_portfolio_item_margin_open_header.xml`: the active page's column header with "close all". */
class MarginOpenHeaderBinding(override val root: LinearLayout, @JvmField val closeAll: TextView) : ViewBinding
