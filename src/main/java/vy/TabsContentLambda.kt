package vy

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Binding of layout/left_menu_item.xml (a side menu row: icon, label, drop-down arrow), as the Android build would make it. */
class TabsContentLambda(
    @JvmField val dropDownIcon: ImageView,
    @JvmField val itemIcon: ImageView,
    override val root: LinearLayout,
    @JvmField val itemLabel: TextView
) : ViewBinding
