package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback

/**
 * A side panel screen: its content comes from [inflateContent] at [getDesiredHeight] (match parent
 * when not set); system back reaches [onBackPressed] while the panel is shown.
 */
abstract class BaseFragment : base.BaseFragment() {

    abstract fun inflateContent(inflater: LayoutInflater, container: ViewGroup?): View

    /** The analytics name of the screen, when it has one. */
    open fun getScreenName(): String? = null

    open fun getDesiredHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val content = inflateContent(inflater, container)
        val params = content.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.height = getDesiredHeight()
        content.layoutParams = params
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!handleBackPress()) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }
}
