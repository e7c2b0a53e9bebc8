package unnamed

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable

/** A text field's background: a rounded outline [lineWidth] pixels wide, coloured by the field's state from [lineColors]. */
class RoundedBackgroundDrawable(lineColors: ColorStateList, lineWidth: Int) : GradientDrawable() {
    init {
        setStroke(lineWidth, lineColors)
        cornerRadius = lineWidth * 4f
    }
}
