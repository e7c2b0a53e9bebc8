package unnamed

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.math.BigDecimal

/** Shared constants and small view helpers. */
object Constants {

    @JvmField val ZERO: BigDecimal = BigDecimal.ZERO

    /** A value the compiled code reads and drops; reading it does nothing. */
    @JvmStatic val value: Int get() = 0

    /** Sets the string [text] on [view]. */
    @JvmStatic fun bindText(view: TextView, @StringRes text: Int) = view.setText(text)

    @JvmStatic fun layoutInflater(view: View): LayoutInflater = ViewUtils.layoutInflater(view)

    /** Tints the indeterminate drawable of [progress] with the colour [color]. */
    @JvmStatic fun setProgressColor(progress: ProgressBar, @ColorRes color: Int) {
        progress.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(progress.context, color))
    }

    /** VISIBLE when [visible], else GONE. */
    @JvmStatic fun setVisible(view: View, visible: Boolean) = ViewUtils.setVisible(view, visible)
}
