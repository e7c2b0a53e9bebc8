package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.quavenor.core.ui.widget.AmountField
import com.quavenor.core.ui.widget.TitleBar

/** The views of fragment_tpsl.xml (the Set TP/SL screen's content). */
class FragmentTpslBinding(
    override val root: LinearLayout,
    val autoMarginDesc: TextView,
    val autoMarginSwitch: SwitchCompat,
    val autoMarginTitle: TextView,
    val current: TextView,
    val enableSwitch: SwitchCompat,
    val content: LinearLayout,
    val money: AmountField,
    val moneyTitle: TextView,
    val moneyView: View,
    val percent: AmountField,
    val percentTitle: TextView,
    val percentView: View,
    val price: AmountField,
    val priceTitle: TextView,
    val priceView: View,
    val save: TextView,
    val scrollView: NestedScrollView,
    val scrollableContent: ConstraintLayout,
    val slTooClose: TextView,
    val slTooCloseIcon: ImageView,
    val subtitle: TextView,
    val titleBar: TitleBar,
    val toggleView: View,
    val trailingStopDesc: TextView,
    val trailingStopSwitch: SwitchCompat,
    val trailingStopTitle: TextView,
) : ViewBinding

/** The views of fragment_tpsl_root.xml: the content frame, its border, the keypad and the child-screen container. */
class FragmentTpslRootBinding(
    override val root: ConstraintLayout,
    val content: FrameLayout,
    val contentBorder: View,
    val keypad: FrameLayout,
) : ViewBinding
