package com.quavenor.instrument.marginal.horizont.tpsl

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quavenor.R
import com.quavenor.instrument.marginal.horizont.tpsl.TpslPanelUseCase.PanelState

/**
 * The TP/SL row of a new margin deal's confirmation: [container] (the row to set them) while no
 * level is chosen, else the levels' panel that [stub] inflates ([TpslBinding]); a tap on either
 * opens the TP/SL dialog.
 */
class MarginTpslPanelView(val container: View, val stub: ViewStub) {

    /** The levels' panel, once inflated. */
    var binding: TpslBinding? = null

    /** Opens the TP/SL dialog. */
    var onClick: View.OnClickListener? = null

    /** Makes taps open [useCase]'s TP/SL dialog; gives what shows its levels (an observer of its panel state). */
    fun bindTo(useCase: TpslPanelUseCase): (PanelState) -> Unit {
        onClick = View.OnClickListener { useCase.onTpslClick() }
        container.setOnClickListener(onClick)
        binding?.root?.setOnClickListener(onClick)
        return MarginTpslPanelViewBindTo1(this)
    }

    companion object {
        /** A level's row: its label and amount in the amount's colour, or hidden when the level is off. */
        fun bindLevel(panel: MarginTpslPanelView, level: TpslLevelBinding, values: TpslPanelUseCase.LimitValues?) {
            level.root.visibility = if (values == null) View.GONE else View.VISIBLE
            values ?: return
            level.value.text = values.label
            level.amount.text = values.amount
            level.amount.setTextColor(ContextCompat.getColor(panel.container.context, values.color))
        }
    }
}

/** The views of one level's row in `margin_tpsl_level`. */
class TpslLevelBinding(val root: View, val title: TextView, val value: TextView, val amount: TextView) {
    companion object {
        fun bind(root: View) = TpslLevelBinding(
            root, root.requireViewById(R.id.title), root.requireViewById(R.id.value), root.requireViewById(R.id.amount)
        )
    }
}

/** The levels' panel (`margin_tpsl_panel`): the take profit's and the stop loss's rows. */
class TpslBinding(val root: View, val tpLevel: TpslLevelBinding, val slLevel: TpslLevelBinding) {
    companion object {
        fun bind(root: View) = TpslBinding(
            root, TpslLevelBinding.bind(root.requireViewById(R.id.tpLevel)), TpslLevelBinding.bind(root.requireViewById(R.id.slLevel))
        )
    }
}

/** Binds the levels' panel when [stub] inflates it, keeps it under `tag_view` and makes its tap open the dialog. */
class PopupFactory(private val stub: ViewStub, private val panel: MarginTpslPanelView) : ViewStub.OnInflateListener {
    override fun onInflate(stub: ViewStub, inflated: View) {
        stub.setTag(R.id.tag_view, inflated)
        panel.binding = TpslBinding.bind(inflated)
        inflated.setOnClickListener(panel.onClick)
    }
}
