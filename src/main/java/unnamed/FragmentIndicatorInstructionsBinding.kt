/*
 * Holds the views of the indicator instructions tab inside a ScrollView: a description, an image,
 * and a video block with its icon, title and duration label.
 */
package unnamed

import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView

/** The views of fragment_indicator_instructions that the "How it works" tab uses. */
class FragmentIndicatorInstructionsBinding(
    private val rootView: ScrollView,
    val indicatorInstructionsDescription: TextView,
    val indicatorInstructionsImage: ShapeableImageView,
    val indicatorInstructionsVideoDuration: TextView,
    val indicatorInstructionsVideoIcon: ShapeableImageView,
    val indicatorInstructionsVideoLayout: ConstraintLayout,
    val indicatorInstructionsVideoTitle: TextView
) : ViewBinding {
    /**
     * The root keeps its ScrollView type, so callers can scroll it without a cast.
     */
    override val root: ScrollView get() = rootView
}
