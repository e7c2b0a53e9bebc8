package com.quavenor

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Shows one tooltip at a time: a rounded bubble with a text (or a given view) placed next to an
 * anchor view, inside the bounds of a parent view (usually the window's decor view). A tap on the
 * bubble or outside it closes it; showing another one closes the previous.
 */
class TooltipHelper(
    private val style: Style = Style.Default,
    private val mode: Mode = Mode.Default,
    private val listener: OnInfoListener? = null,
) {
    /** The unused argument stands where the compiled code passed its default-argument mask. */
    @Suppress("UNUSED_PARAMETER")
    constructor(flags: Int) : this()

    constructor(mode: Mode) : this(Style.Default, mode)

    constructor(listener: OnInfoListener) : this(Style.Default, Mode.Default, listener)

    /** Tooltips shown inside the view [decorViewProvider] gives (the window's decor view), looked up when one is shown. */
    constructor(decorViewProvider: () -> View) : this() {
        this.decorViewProvider = decorViewProvider
    }

    private var decorViewProvider: (() -> View)? = null

    private var popup: PopupWindow? = null

    fun isShown(): Boolean = popup?.isShowing == true

    fun show(parent: View, anchor: View, text: CharSequence, position: Position = Position.BOTTOM, style: Style = this.style) =
        show(parent, anchor, textView(anchor.context, text, style.textColor, bold = false), position, style)

    /** [offset]: pixels the bubble stands further from the anchor than the usual gap. */
    fun show(parent: View, anchor: View, text: CharSequence, position: Position = Position.BOTTOM, style: Style = this.style, offset: Int) =
        show(parent, anchor, textView(anchor.context, text, style.textColor, bold = false), position, style, offset)

    fun show(parent: View, anchor: View, content: View, position: Position = Position.BOTTOM, style: Style = this.style) =
        show(parent, anchor, content, position, style, 0)

    fun show(parent: View, anchor: View, content: View, position: Position, style: Style, offset: Int) {
        hide()
        val density = parent.resources.displayMetrics.density
        val margin = (MARGIN_DP * density).toInt()
        val parentBox = IntArray(2).also(parent::getLocationOnScreen)
        val anchorBox = IntArray(2).also(anchor::getLocationOnScreen)

        val bubble = LinearLayout(parent.context).apply {
            val padding = (PADDING_DP * density).toInt()
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(style.background)
                cornerRadius = CORNER_DP * density
            }
            (content.parent as? ViewGroup)?.removeView(content)
            addView(content)
        }
        bubble.measure(
            View.MeasureSpec.makeMeasureSpec((parent.width - 2 * margin).coerceAtLeast(0), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        val (x, y) = position.place(anchorBox[0], anchorBox[1], anchor.width, anchor.height, bubble.measuredWidth, bubble.measuredHeight, margin + offset)
        val left = x.coerceIn(parentBox[0] + margin, (parentBox[0] + parent.width - bubble.measuredWidth - margin).coerceAtLeast(parentBox[0] + margin))

        val window = PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            // A background is what lets a touch outside the window dismiss it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = mode == Mode.Default
            setOnDismissListener {
                if (popup === this) popup = null
                listener?.onHidden(anchor)
            }
        }
        bubble.setOnClickListener { window.dismiss() }
        popup = window
        listener?.onShown(anchor)
        window.showAtLocation(parent, Gravity.NO_GRAVITY, left, y)
    }

    fun hide() {
        popup?.dismiss()
        popup = null
    }

    fun dismiss() = hide()

    /** Where the bubble stands against its anchor; the side after the underscore is where it extends to. */
    enum class Position {
        LEFT, RIGHT, TOP, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

        /** The bubble's top-left corner on the screen. */
        fun place(anchorX: Int, anchorY: Int, anchorW: Int, anchorH: Int, w: Int, h: Int, gap: Int): Pair<Int, Int> {
            val centerX = anchorX + anchorW / 2 - w / 2
            val above = anchorY - h - gap
            val below = anchorY + anchorH + gap
            return when (this) {
                LEFT -> (anchorX - w - gap) to (anchorY + anchorH / 2 - h / 2)
                RIGHT -> (anchorX + anchorW + gap) to (anchorY + anchorH / 2 - h / 2)
                TOP -> centerX to above
                BOTTOM -> centerX to below
                TOP_LEFT -> (anchorX + anchorW - w) to above
                TOP_RIGHT -> anchorX to above
                BOTTOM_LEFT -> (anchorX + anchorW - w) to below
                BOTTOM_RIGHT -> anchorX to below
            }
        }
    }

    enum class Theme { THEME_DARK, THEME_LIGHT }

    /** The bubble's colours. */
    data class Style(val background: Int, val textColor: Int) {
        companion object {
            @JvmField val Default = Style(0xFF3A4458.toInt(), Color.WHITE)

            @JvmStatic fun create(theme: Theme): Style = when (theme) {
                Theme.THEME_DARK -> Style(0xFF1B2130.toInt(), Color.WHITE)
                Theme.THEME_LIGHT -> Style(Color.WHITE, 0xFF1B2130.toInt())
            }
        }
    }

    /** How the bubble goes away: [Default] also on a touch outside it, [Sticky] only by a tap on it or [hide]. */
    enum class Mode { Default, Sticky }

    /** Told when a tooltip for an anchor appears and goes away. */
    interface OnInfoListener {
        fun onShown(anchor: View)
        fun onHidden(anchor: View)

        companion object {
            /** Keeps the anchor selected while its tooltip is shown. */
            @JvmField val ANCHOR_SELECTOR: OnInfoListener = object : OnInfoListener {
                override fun onShown(anchor: View) { anchor.isSelected = true }
                override fun onHidden(anchor: View) { anchor.isSelected = false }
            }
        }
    }

    companion object {
        private const val MARGIN_DP = 8f
        private const val PADDING_DP = 12f
        private const val CORNER_DP = 8f

        /** A bold title over a text, both from string resources. */
        @JvmStatic
        fun twoLineView(context: Context, @StringRes title: Int, @StringRes subtitle: Int): View =
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(textView(context, context.getString(title), Style.Default.textColor, bold = true))
                addView(textView(context, context.getString(subtitle), Style.Default.textColor, bold = false))
            }

        private fun textView(context: Context, text: CharSequence, color: Int, bold: Boolean) = TextView(context).apply {
            this.text = text
            setTextColor(color)
            textSize = 13f
            if (bold) setTypeface(typeface, Typeface.BOLD)
        }
    }
}
