/*
 * A passcode keypad view built in code as a three-column grid. Each key's click goes to the one
 * listener set through setKeyListener. PasscodeKeypadViews then finds the keypad's two icon places
 * by their ids.
 */
package com.quavenor.security.passcode

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.quavenor.R

/**
 * The passcode keypad: digits 1 to 9 and 0, with an icon place each side of the 0 (the clear
 * icon, which deletes the last digit or shows the fingerprint, and the action icon).
 */
class PasscodeKeypadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Until setKeyListener runs, this is null and clicks do nothing.
     */
    private var listener: ((Char) -> Unit)? = null

    init {
        val grid = GridLayout(context).apply {
            id = R.id.view_keypad_container
            columnCount = 3
        }
        // Turns 72 dp into pixels. At a density of 2.0 each cell is 144 px square.
        val size = (72 * resources.displayMetrics.density).toInt()
        fun cell() = GridLayout.LayoutParams().apply { width = size; height = size }
        "123456789".forEach { key -> grid.addView(key(key), cell()) }
        // Add order decides the grid position: nine digits fill three rows, and the clear icon is
        // the tenth cell, the left of the last row. It sends KEY_DELETE.
        grid.addView(ImageView(context).apply {
            id = R.id.keypadClearIcon
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { listener?.invoke(KEY_DELETE) }
        }, cell())
        grid.addView(key('0'), cell())
        // The action icon, at the right of the last row, gets no click listener here.
        grid.addView(ImageView(context).apply {
            id = R.id.keypadActionIcon
            scaleType = ImageView.ScaleType.CENTER
        }, cell())
        addView(grid, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private fun key(key: Char) = TextView(context).apply {
        text = key.toString()
        gravity = Gravity.CENTER
        textSize = 28f
        setTextColor(context.getColor(R.color.welcome_text))
        setOnClickListener { listener?.invoke(key) }
    }

    fun setKeyListener(listener: (Char) -> Unit) {
        this.listener = listener
    }

    companion object {
        /**
         * Backspace is never a digit key, so the listener can tell deletion apart from typing.
         */
        const val KEY_DELETE = '\b'
    }
}

/** The icon places of a keypad's container. */
class PasscodeKeypadViews private constructor(val clearIcon: ImageView, val actionIcon: ImageView) {
    companion object {
        /**
         * The container must not be null and must hold both icon ids. Otherwise !! or
         * requireViewById throws.
         */
        @JvmStatic
        fun bind(container: android.view.View?) = PasscodeKeypadViews(
            container!!.requireViewById(R.id.keypadClearIcon),
            container.requireViewById(R.id.keypadActionIcon)
        )
    }
}
