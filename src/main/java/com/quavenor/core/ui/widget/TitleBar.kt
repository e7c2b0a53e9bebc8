/*
 * Builds a horizontal title row in code: a back ImageView sized by the title_bar_icon_size
 * dimension, then a TextView that takes the rest of the width, with its text read from
 * android:title. title reads and writes that TextView, and clicks on the icon go to the listener
 * set with setOnIconClickListener.
 */
package com.quavenor.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.core.R

/**
 * A screen's title row: a back icon at the start and the title (android:title) after it. The icon
 * calls the listener set with [setOnIconClickListener].
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val icon: ImageView = ImageView(context)
    val titleView: TextView = TextView(context)

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = resources.getDimensionPixelSize(R.dimen.title_bar_icon_size)
        icon.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        icon.scaleType = ImageView.ScaleType.CENTER
        // Gives the icon the btnBack id, so findViewById can reach it.
        icon.id = R.id.btnBack
        icon.contentDescription = context.getString(R.string.title_bar_back)
        // A fixed square, so CENTER_VERTICAL lines it up with the title.
        addView(icon, LayoutParams(size, size))
        titleView.setTextAppearance(androidx.appcompat.R.style.TextAppearance_AppCompat_Title)
        // A width of 0 with weight 1 gives the title all the width left after the icon.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        context.obtainStyledAttributes(attrs, R.styleable.TitleBar).apply {
            // Goes through the title setter to the TextView; a missing attribute sets null text.
            title = getText(R.styleable.TitleBar_android_title)
        }.recycle()
    }

    fun setOnIconClickListener(listener: View.OnClickListener?) {
        icon.setOnClickListener(listener)
    }
}
