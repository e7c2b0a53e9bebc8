package com.quavenor.widget.numpad

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R

/**
 * The app's numeric keypad: rows 1 2 3 / 4 5 6 / 7 8 9 / . 0 ⌫. A tap hands the key to the
 * listener as a character: the digit, '.' for the decimal point and '\b' for delete.
 * Each key is a view with a fixed id; [keyCodes] maps those ids to Android key codes.
 */
open class NumPad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    @set:JvmName("putKeyListener")
    var keyListener: ((Char) -> Unit)? = null

    init {
        orientation = VERTICAL
        for (row in ROWS) {
            val line = LinearLayout(context).apply { orientation = HORIZONTAL }
            for (key in row) {
                line.addView(TextView(context).apply {
                    id = key.id
                    text = key.label
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, keyTextSize())
                    minHeight = (keyHeightDp() * resources.displayMetrics.density).toInt()
                    isClickable = true
                    setOnClickListener { this@NumPad.keyListener?.invoke(key.char) }
                }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(line, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun setKeyListener(listener: (Char) -> Unit) {
        keyListener = listener
    }

    protected open fun keyTextSize(): Float = 24f

    protected open fun keyHeightDp(): Int = 56

    private class Key(val id: Int, val label: String, val char: Char, val code: Int)

    companion object {
        const val KEY_DELETE = '\b'

        private val ROWS = listOf(
            listOf(digit(R.id.numpad_key_1, 1), digit(R.id.numpad_key_2, 2), digit(R.id.numpad_key_3, 3)),
            listOf(digit(R.id.numpad_key_4, 4), digit(R.id.numpad_key_5, 5), digit(R.id.numpad_key_6, 6)),
            listOf(digit(R.id.numpad_key_7, 7), digit(R.id.numpad_key_8, 8), digit(R.id.numpad_key_9, 9)),
            listOf(
                Key(R.id.numpad_key_dot, ".", '.', KeyEvent.KEYCODE_NUMPAD_DOT),
                digit(R.id.numpad_key_0, 0),
                Key(R.id.numpad_key_delete, "⌫", KEY_DELETE, KeyEvent.KEYCODE_DEL)
            )
        )

        private fun digit(id: Int, value: Int) = Key(id, value.toString(), '0' + value, KeyEvent.KEYCODE_0 + value)

        /** Key view id → Android key code (KEYCODE_0…9, KEYCODE_NUMPAD_DOT, KEYCODE_DEL). */
        @JvmStatic
        val keyCodes: SparseIntArray = SparseIntArray().apply {
            for (row in ROWS) for (key in row) put(key.id, key.code)
        }
    }
}

/** The compact keypad of small dialogs (the quantity keypad): the same keys, smaller. */
class SmallNumPad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NumPad(context, attrs) {

    override fun keyTextSize(): Float = 18f

    override fun keyHeightDp(): Int = 40
}
