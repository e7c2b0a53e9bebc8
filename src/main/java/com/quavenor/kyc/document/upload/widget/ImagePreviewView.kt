package com.quavenor.kyc.document.upload.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quavenor.kyc.document.upload.poi.PoiFilePick

/**
 * A document side's preview card: the picked picture, or the action text ("Upload front") until
 * one is picked. A tap picks a file, or opens the picked one full screen.
 */
class ImagePreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val actionText = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }
    private val border = GradientDrawable().apply {
        setStroke((resources.displayMetrics.density).toInt().coerceAtLeast(1), Color.GRAY)
    }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(actionText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        background = border
    }

    /** The card's height in pixels (-1: as tall as its parent). */
    fun setPreviewHeight(height: Int) {
        val lp = layoutParams ?: return
        lp.height = height
        layoutParams = lp
    }

    fun setActionText(text: String) {
        actionText.text = text
    }

    fun setNeedBorder(needBorder: Boolean) {
        background = if (needBorder) border else null
    }

    /** Shows [pick]'s side while [fragment]'s view lives; taps pick a file or open the picked one. */
    fun bind(fragment: Fragment, pick: PoiFilePick) {
        pick.picture.observe(fragment.viewLifecycleOwner) { uri ->
            image.setImageURI(uri)
            actionText.visibility = if (uri == null) VISIBLE else GONE
        }
        pick.commands.observe(fragment.viewLifecycleOwner) { it?.invoke(fragment) }
        setOnClickListener { if (pick.picture.value == null) pick.requestPick(false) else pick.openPreview() }
    }
}
