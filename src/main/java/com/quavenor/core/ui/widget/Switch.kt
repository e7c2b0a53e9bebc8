package com.quavenor.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat

/**
 * A switch whose state can also be set without telling its listener ([setCheckedSilent]), for
 * showing a state that came from the model.
 */
class Switch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.quavenor.R.attr.switchStyle,
) : SwitchCompat(context, attrs, defStyleAttr) {

    private var listener: CompoundButton.OnCheckedChangeListener? = null

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        this.listener = listener
        super.setOnCheckedChangeListener(listener)
    }

    /** Sets the state; the listener is not told. */
    fun setCheckedSilent(checked: Boolean) {
        super.setOnCheckedChangeListener(null)
        isChecked = checked
        // Without the thumb animation the switch shows the state at once.
        jumpDrawablesToCurrentState()
        super.setOnCheckedChangeListener(listener)
    }

    /** Flips the state as a tap would, with the thumb animation when [animate] is set; the listener is told. */
    fun toggle(animate: Boolean) {
        toggle()
        if (!animate) jumpDrawablesToCurrentState()
    }
}
