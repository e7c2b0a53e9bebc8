package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.quavenor.core.CoreServices

/**
 * A panel whose content comes from [createContentView], placed in a frame at
 * [getPreferredHeight]; opening it sends [openedEventName], and system back reaches
 * [handleBackPressed] while it is shown.
 */
abstract class ContentPanelFragment : Fragment() {

    open val openedEventName: String? = null

    abstract fun createContentView(inflater: LayoutInflater, parent: FrameLayout): View?

    open fun getPreferredHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /** True when the back press was handled here. */
    open fun handleBackPressed(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frame = FrameLayout(inflater.context)
        createContentView(inflater, frame)?.let { content ->
            frame.addView(content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getPreferredHeight()))
        }
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openedEventName?.let { CoreServices.analytics().trackEvent(it) }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!handleBackPressed()) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }
}
