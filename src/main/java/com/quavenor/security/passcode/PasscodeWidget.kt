package com.quavenor.security.passcode

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R

/** The four digit places of the passcode: empty, filled, accepted or refused. */
class PasscodeWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    enum class State { EMPTY, FILLED, SUCCESS, ERROR }

    /** The row of the digit places (what shakes on a refusal). */
    class LayoutBinding(val digitsLayout: LinearLayout)

    private val digits = List(LENGTH) { TextView(context) }
    private val states = Array(LENGTH) { State.EMPTY }
    val layoutBinding = LayoutBinding(this)

    /** The digits typed so far; setting it fills the places. */
    var code: String = ""
        set(value) {
            field = value.take(LENGTH)
            for (i in 0 until LENGTH) setDigitState(i, if (i < field.length) State.FILLED else State.EMPTY, "")
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val size = (16 * resources.displayMetrics.density).toInt()
        digits.forEach { digit ->
            addView(digit, LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        code = ""
    }

    fun getDigitState(index: Int): State = states[index]

    fun setDigitState(index: Int, state: State, text: String) {
        states[index] = state
        digits[index].text = text
        digits[index].background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            val color = context.getColor(
                when (state) {
                    State.EMPTY -> R.color.passcode_digit_empty
                    State.FILLED -> R.color.passcode_digit_filled
                    State.SUCCESS -> R.color.passcode_digit_success
                    State.ERROR -> R.color.passcode_digit_error
                }
            )
            setColor(color)
        }
    }

    companion object {
        const val LENGTH = 4
    }
}
