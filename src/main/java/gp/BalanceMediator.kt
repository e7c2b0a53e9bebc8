package gp

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.fragment.IQFragment

/**
 * A popup over the trade room: the content a subclass makes ([onCreateView] with the frame as
 * container) sits centred in a dimmed full-screen frame, [getPopupHeight] pixels high. When the
 * popup shows it sends [getPopupId] as an analytics event; the back key goes to [onBackPressed]
 * first, and on to the activity when that returns false.
 */
abstract class BalanceMediator : IQFragment() {

    abstract fun getPopupHeight(): Int

    abstract fun getPopupId(): String

    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View

    open fun onBackPressed(): Boolean = false

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val frame = FrameLayout(inflater.context)
        frame.setBackgroundResource(R.color.panels_popup_dim)
        // Touches outside the content stay in the popup.
        frame.isClickable = true
        val content = onCreateView(inflater, frame)
        frame.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPopupHeight(), Gravity.CENTER))
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            CoreServices.analytics().trackEvent(getPopupId())
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onBackPressed()) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }
}
