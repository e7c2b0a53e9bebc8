/*
 * Drives an input view through TpslKeyboardBinding: it builds the entered value from a sign and
 * the typed text, validates it and styles an error hint. Because binding is lateinit, it must be
 * assigned before any member that touches the view runs. Min and max error texts are resolved from
 * resources and kept, so setting either one re-evaluates the hint with both. setSign updates the
 * sign button, the prefix visibility and, when a formatter is set, the prefix text.
 */
package com.quavenor.tpsl.hor

import android.view.View
import com.quavenor.R
import com.quavenor.core.data.model.Sign
import keyboardbinding.TpslKeyboardBinding
import texts.TextValue
import tpslinput.TpslInputDelegate
import ui.getColor
import unnamed.ViewUtils

class TpslKeyboardDelegate : TpslInputDelegate {

    lateinit var binding: TpslKeyboardBinding

    private var formatter: TpslInputDelegate.Formatter? = null
    override fun setFormatter(formatter: TpslInputDelegate.Formatter) {
        this.formatter = formatter
    }

    override val isVisible: Boolean
        get() = binding.root.visibility == View.VISIBLE

    var textChangeListener: (String) -> Unit = {}
    var onCloseKeyboard: () -> Unit = {}

    override val value: String
        get() = sign.strValue + binding.input.text

    override val isValid: Boolean
        get() = binding.input.text?.run { isNotEmpty() && toString() != "." } ?: false

    private var minError: CharSequence? = null
    override fun setMinError(errorValue: TextValue?) {
        minError = errorValue?.resolve(binding.root.resources)
        updateErrorState(minError, maxError)
    }

    private var maxError: CharSequence? = null
    override fun setMaxError(errorValue: TextValue?) {
        maxError = errorValue?.resolve(binding.root.resources)
        updateErrorState(minError, maxError)
    }

    override fun clear() {
        binding.input.setText("")
        binding.input.setSelection(0)
    }

    fun setPrefix(prefix: CharSequence) {
        binding.prefix.setText(prefix)
    }

    // The max error is shown as a neutral hint while the input is empty, the min error in red
    fun updateErrorState(minError: CharSequence?, maxError: CharSequence?) {
        // Because of the branch order, an empty input with a max error shows the neutral hint even
        // when a min error is set; once text is present, the max error is never shown.
        when {
            binding.input.text.isNullOrBlank() && !maxError.isNullOrBlank() -> {
                // This resets the input and prefix colours and hides the hint, which is then
                // recoloured and shown again.
                applyNormalStyle()
                binding.hint.setTextColor(binding.getColor(R.color.dark_gray_70))
                binding.hint.text = maxError
                ViewUtils.show(binding.hint)
            }
            !minError.isNullOrBlank() -> {
                binding.input.setTextColor(binding.getColor(R.color.red))
                binding.prefix.setTextColor(binding.getColor(R.color.red))
                binding.hint.setTextColor(binding.getColor(R.color.red))
                binding.hint.text = minError
                ViewUtils.show(binding.hint)
            }
            else -> applyNormalStyle()
        }
    }

    fun applyNormalStyle() = with(binding) {
        ViewUtils.hide(hint)
        input.setTextColor(getColor(R.color.white))
        prefix.setTextColor(getColor(R.color.dark_gray_70))
    }

    private var sign = Sign.MINUS
    fun setSign(sign: Sign) {
        this.sign = sign
        // NONE clears the button label and also hides the prefix below.
        when (sign) {
            Sign.PLUS -> binding.signButton.setText(R.string.change_to_negative)
            Sign.MINUS -> binding.signButton.setText(R.string.change_to_positive)
            Sign.NONE -> binding.signButton.setText("")
        }
        ViewUtils.setVisible(binding.prefix, sign != Sign.NONE)
        // Without a formatter, the prefix text keeps its previous value.
        formatter?.let { setPrefix(it.format(sign)) }
    }
}
