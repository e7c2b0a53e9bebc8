/*
 * Holds the indicator info overlay's views: a content area, apply, back and restore controls, a
 * tab strip with its ViewPager2 pages, a title, and a further frame field.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** The views of fragment_indicator_info that the indicator overlay uses. */
class FragmentIndicatorInfoBinding(
    private val rootView: FrameLayout,
    val content: View,
    val btnApply: TextView,
    val btnBack: ImageView,
    val btnRestore: TextView,
    val tabLayout: TabLayout,
    val title: TextView,
    val viewPager: ViewPager2,
    val rootLayout: FrameLayout
) : ViewBinding {
    /**
     * Returns rootView; rootLayout is a separate field.
     */
    override val root: FrameLayout get() = rootView
}
