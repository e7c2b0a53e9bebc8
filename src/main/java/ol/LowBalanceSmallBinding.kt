/*
 * Gathers the small low-balance dialog's views, each set once in the constructor, so callers read
 * them as plain fields instead of looking them up.
 */
package ol

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBinding

/** Binding of layout/dialog_low_balance_small.xml, as the Android build would make it. */
class LowBalanceSmallBinding(
    private val rootView: FrameLayout,
    @JvmField val closeBtn: ImageView,
    @JvmField val depositBtn: TextView,
    @JvmField val description: TextView,
    @JvmField val reloadPracticeBtn: FrameLayout,
    @JvmField val reloadPracticeBtnProgress: ContentLoadingProgressBar,
    @JvmField val reloadPracticeBtnText: TextView,
    @JvmField val separator: View,
    @JvmField val outside: FrameLayout
) : ViewBinding {
    /**
     * Always the frame passed in as rootView; the binding makes no view of its own.
     */
    override val root: FrameLayout get() = rootView
}
