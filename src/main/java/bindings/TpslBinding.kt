package bindings

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.quavenor.core.ui.widget.edittext.strategy.StrategyEditText

/**
 * Binding of the vertical confirmation's TP/SL block, as the Android build would make it: the loss-limit type
 * frame, the normal panel (`tpsl`), the switch row and the trailing-stop panel (`trailing`).
 * `VerTpslViewDelegate.initView` looks the views up and builds it.
 */
class TpslBinding(
    private val rootView: ConstraintLayout,
    @JvmField val lossLimitTypeFrame: FrameLayout,
    @JvmField val tpsl: NormalTpslBinding,
    @JvmField val tpslFrame: FrameLayout,
    @JvmField val tpslSwitcher: SwitchCompat,
    @JvmField val tpslTitle: TextView,
    @JvmField val trailing: TrailingTpslBinding
) : ViewBinding {
    override val root: View get() = rootView
}

/** Binding of the TP/SL block's normal panel (the included `tpsl` layout). */
class NormalTpslBinding(
    private val rootView: ConstraintLayout,
    @JvmField val minus: ImageView,
    @JvmField val plus: ImageView,
    @JvmField val tpslCurrencySymbol: TextView,
    @JvmField val tpslFirstValue: TextView,
    @JvmField val tpslHelp: ImageView,
    @JvmField val tpslSecondValue: TextView,
    @JvmField val tpslText: StrategyEditText,
    @JvmField val tpslTextBackground: ImageView,
    @JvmField val tpslTypeBackground: ImageView,
    @JvmField val tpslTypeText: TextView,
    @JvmField val tpslValuesTitle: TextView
) : ViewBinding {
    override val root: View get() = rootView
}

/** Binding of the TP/SL block's trailing-stop panel (the included `trailing` layout). */
class TrailingTpslBinding(
    private val rootView: ConstraintLayout,
    @JvmField val minus: ImageView,
    @JvmField val plus: ImageView,
    @JvmField val tpslCurrencySymbol: TextView,
    @JvmField val tpslFirstValue: TextView,
    @JvmField val tpslHelp: ImageView,
    @JvmField val tpslSecondValue: TextView,
    @JvmField val tpslText: StrategyEditText,
    @JvmField val tpslTextBackground: ImageView
) : ViewBinding {
    override val root: View get() = rootView
}
